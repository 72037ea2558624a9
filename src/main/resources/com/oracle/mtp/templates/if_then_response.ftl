          <con1:case>
            <con1:operator>equals</con1:operator>
            <con1:value>'call_${trxName}'</con1:value>
            <con3:javaCallout varName="response">
              <con3:archive ref="trx_${wsName}/assets/${wsNameLowercase}_pojos"/>
              <con3:className>${packageName}.${trxName}OutMapper</con3:className>
              <con3:method>public static ${packageName}.${trxName}OutRecord mapResponse(byte[])</con3:method>
            </con3:javaCallout>
          </con1:case>
