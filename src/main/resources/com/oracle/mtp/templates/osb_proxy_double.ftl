<?xml version="1.0" encoding="UTF-8"?>
<ser:proxyServiceEntry xmlns:ser="http://www.bea.com/wli/sb/services"
    xmlns:tran="http://www.bea.com/wli/sb/transports" xmlns:con="http://www.bea.com/wli/sb/pipeline/config"
    xmlns:con1="http://www.bea.com/wli/sb/stages/routing/config" xmlns:con2="http://www.bea.com/wli/sb/stages/config"
    xmlns:con3="http://www.bea.com/wli/sb/stages/transform/config" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">
  <ser:coreEntry isProxy="true" isEnabled="true">
    <ser:binding type="SOAP">
      <ser:wsdl ref="trx_${wsName}/assets/${wsName}"/>
      <ser:binding name="${wsName}_binding" namespace="${namespace}"/>
    </ser:binding>
  </ser:coreEntry>
  <ser:endpointConfig>
    <tran:provider-id>http</tran:provider-id>
    <tran:inbound>true</tran:inbound>
    <tran:URI>
      <tran:value>/${wsNameLowercase}/${wsName}</tran:value>
    </tran:URI>
  </ser:endpointConfig>
  <ser:router>
    <con:pipeline type="request" name="${wsName}_request">
      <con:stage name="map_request">
        <con1:switch expression="$operation">
${ifThenRequest}        </con1:switch>
      </con:stage>
    </con:pipeline>
    <con:pipeline type="response" name="${wsName}_response">
      <con:stage name="map_response">
        <con1:switch expression="$operation">
${ifThenResponse}        </con1:switch>
      </con:stage>
    </con:pipeline>
    <con:flow>
      <con:route-node name="route_${wsName}">
        <con1:routingTable>
          <con1:expression>$operation</con1:expression>
${routingCase}
        </con1:routingTable>
      </con:route-node>
    </con:flow>
  </ser:router>
</ser:proxyServiceEntry>
