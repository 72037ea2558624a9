<#-- One copybook: each transaction has the one schema <trx>Record, exported once. -->
<#assign inRecordExport = inRecordExport?replace("InRecord", "Record")>
<#assign outRecordExport = "">
<#assign recordExtrefs = recordExtrefs?replace("(In|Out)Record", "Record", "r")>
<#include "osb_export_info_double.ftl">
