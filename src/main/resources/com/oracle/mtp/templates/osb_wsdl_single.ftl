<#-- One copybook: each transaction has the one schema <trx>Record in place of <trx>InRecord and <trx>OutRecord. -->
<#assign imports = imports?replace("(In|Out)Record", "Record", "r")>
<#assign messages = messages?replace("(In|Out)Record", "Record", "r")>
<#assign schemaRefs = schemaRefs?replace("(In|Out)Record", "Record", "r")>
<#include "osb_wsdl_double.ftl">
