<?xml version="1.0" encoding="UTF-8"?>
<ser:businessServiceEntry xmlns:ser="http://www.bea.com/wli/sb/services"
    xmlns:tran="http://www.bea.com/wli/sb/transports" xmlns:jca="http://www.bea.com/wli/sb/transports/jca">
  <ser:coreEntry isProxy="false" isEnabled="true">
    <ser:binding type="Tuxedo JCA"/>
  </ser:coreEntry>
  <ser:endpointConfig>
    <tran:provider-id>jca</tran:provider-id>
    <tran:inbound>false</tran:inbound>
    <tran:URI>
      <tran:value>jca://eis/tuxedo/${resourceName}</tran:value>
    </tran:URI>
    <tran:provider-specific>
      <jca:resourceName>${resourceName}</jca:resourceName>
      <jca:remoteName>${remoteName}</jca:remoteName>
      <jca:tuxedoRemoteDomain>${tuxedoRemoteDomain}</jca:tuxedoRemoteDomain>
      <jca:tuxedoNetAddr>${tuxedoNetAddr}</jca:tuxedoNetAddr>
      <jca:localDomain>${osbLocalDomain}</jca:localDomain>
      <jca:localNetAddr>${osbNetAddr}</jca:localNetAddr>
      <jca:target>${weblogicTarget}</jca:target>
    </tran:provider-specific>
  </ser:endpointConfig>
</ser:businessServiceEntry>
