<#macro item id type version entry dataclass="">
  <imp:exportedItemInfo instanceId="${id}" typeId="${type}">
    <imp:properties>
      <imp:property name="representationversion" value="${version}"/>
<#if dataclass != "">      <imp:property name="dataclass" value="${dataclass}"/>
</#if>      <imp:property name="isencrypted" value="false"/>
      <imp:property name="jarentryname" value="${entry}"/>
<#nested>    </imp:properties>
  </imp:exportedItemInfo>
</#macro>
<#assign project = "trx_" + wsName>
<?xml version="1.0" encoding="UTF-8"?>
<xml-fragment name="${wsNameLowercase}_osb" version="v2" xmlns:imp="http://www.bea.com/wli/config/importexport">
  <imp:properties>
    <imp:property name="username" value="mtp"/>
    <imp:property name="description" value="Tuxedo transactions of ${wsName}"/>
    <imp:property name="projectLevelExport" value="true"/>
  </imp:properties>
<@item id=project type="_projectdata" version="0" entry=project + "/_projectdata.LocationData"/>
<@item id=project + "/assets" type="_folderdata" version="0" entry=project + "/assets/_folderdata.LocationData"/>
<@item id=project + "/assets/" + wsNameLowercase + "_pojos" type="Archive" version="0" entry=project + "/assets/" + wsNameLowercase + "_pojos.Archive"/>
${inRecordExport}${outRecordExport}${bsvc}<@item id=project + "/assets/" + wsName type="WSDL" version="0" entry=project + "/assets/" + wsName + ".WSDL">
${recordExtrefs}</@item>
<@item id=project + "/assets/psvc" + wsName type="ProxyService" version="3000" entry=project + "/assets/psvc" + wsName + ".ProxyService">
      <imp:property name="extrefs" value="WSDL$${project}$assets$${wsName}"/>
      <imp:property name="extrefs" value="Archive$${project}$assets$${wsNameLowercase}_pojos"/>
${bsvcExtrefs}</@item>
</xml-fragment>
