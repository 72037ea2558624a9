          <con1:case>
            <con1:operator>equals</con1:operator>
            <con1:value>'call_${trxName}'</con1:value>
            <con3:javaCallout varName="request">
              <con3:archive ref="trx_${wsName}/assets/${wsNameLowercase}_pojos"/>
              <con3:className>${packageName}.${trxName}InMapper</con3:className>
              <con3:method>public static byte[] mapRequest(${packageName}.${trxName}InRecord)</con3:method>
            </con3:javaCallout>
          </con1:case>
