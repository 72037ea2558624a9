<#-- One copybook: each transaction has <trx>Mapper over <trx>Record on both sides. -->
<#assign ifThenRequest = ifThenRequest?replace("(In|Out)(Mapper|Record)", "$2", "r")>
<#assign ifThenResponse = ifThenResponse?replace("(In|Out)(Mapper|Record)", "$2", "r")>
<#include "osb_proxy_double.ftl">
