<?xml version="1.0" encoding="UTF-8"?>
<con:schemaEntry xmlns:con="http://www.bea.com/wli/sb/resources/config">
  <con:schema><![CDATA[<#include xsdFile parse=false>]]></con:schema>
  <con:targetNamespace>${namespace}</con:targetNamespace>
</con:schemaEntry>
