<?xml version="1.0" encoding="UTF-8"?>
<con:wsdlEntry xmlns:con="http://www.bea.com/wli/sb/resources/config">
  <con:wsdl><![CDATA[<?xml version="1.0" encoding="UTF-8"?>
<wsdl:definitions name="${wsName}" targetNamespace="${namespace}" xmlns:tns="${namespace}"
  xmlns:wsdl="http://schemas.xmlsoap.org/wsdl/" xmlns:soap="http://schemas.xmlsoap.org/wsdl/soap/"
  xmlns:xsd="http://www.w3.org/2001/XMLSchema">
  <wsdl:types>
    <xsd:schema>
${imports}    </xsd:schema>
  </wsdl:types>

${messages}
  <wsdl:portType name="${wsName}_portType">
${ptOperations}  </wsdl:portType>

  <wsdl:binding name="${wsName}_binding" type="tns:${wsName}_portType">
  	<soap:binding style="document" transport="http://schemas.xmlsoap.org/soap/http"/>
${bindOperations}  </wsdl:binding>

  <wsdl:service name="${wsName}_service">
    <wsdl:port name="${wsName}_port" binding="tns:${wsName}_binding">
      <soap:address location="http://localhost/${wsName}"/>
    </wsdl:port>
  </wsdl:service>
</wsdl:definitions>]]></con:wsdl>
  <con:dependencies>
${schemaRefs}  </con:dependencies>
  <con:targetNamespace>${namespace}</con:targetNamespace>
</con:wsdlEntry>
