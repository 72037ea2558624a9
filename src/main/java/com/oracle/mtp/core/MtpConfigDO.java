/*
 * Holds the generator and publisher settings, all read once from a Properties object in the
 * constructor. Most values are copied as plain strings. Several comma-separated values become
 * lists, the OSB publish flag becomes a boolean, and whether the input and output copybooks are
 * the same file is computed once. The library directory comes from the TUXDIR environment variable
 * rather than from the properties. Later changes through setters update single fields but do not
 * recompute derived values.
 */
package com.oracle.mtp.core;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class MtpConfigDO {

	private String inputCopybookFileName;

	private String outputCopybookFileName;

	/**
	 * Computed only in the constructor. Calling setInputCopybookFileName or
	 * setOutputCopybookFileName afterwards leaves it unchanged.
	 */
	protected boolean sameInOutCopybook;

	private String inUnionDataFile;

	private String outUnionDataFile;

	private String packageName;

	private String codepage;

	private String wsName;

	private String namespace;
	private String trxName; 
	private List<String> trxNames; 
	private List<String> trxResourceNames; 
	private List<String> trxRemoteNames; 
	private List<String> tuxRemoteDomains; 
	private List<String> osbLocalDomains; 
	private List<String> tuxNetAddrs; 
	private List<String> osbNetAddrs; 
	private String wlTarget; 
	private String libDirectory; 
	private String javaHome;
	private boolean publishToOSB;
	private String osbUrl;
	private String osbUser;
	private String osbPwd;

	private String baseDirectory;

	public MtpConfigDO(Properties props){
		setInputCopybookFileName(props.getProperty("inputCopybookFileName"));
		setOutputCopybookFileName(props.getProperty("outputCopybookFileName"));
		// The comparison ignores case, so "Pay.cpy" and "PAY.CPY" count as one copybook. A missing
		// inputCopybookFileName property makes this call throw NullPointerException, so that
		// property must be present.
		sameInOutCopybook = getInputCopybookFileName().equalsIgnoreCase(getOutputCopybookFileName());
		setWsName(props.getProperty("wsName"));
		setNamespace(props.getProperty("namespace"));
		setOsbPwd(props.getProperty("osbPwd"));
		setOsbUrl(props.getProperty("osbUrl"));
		setOsbUser(props.getProperty("osbUser"));
		setPackageName(props.getProperty("packageName"));
		// Only the text "true", in any case, gives true; a missing or other value gives false.
		setPublishToOSB(Boolean.parseBoolean(props.getProperty("publishToOSB")));
		// Each list-valued property must be present, because its setter calls split on the value
		// and a null value throws.
		setTrxNames(props.getProperty("trxNames"));
		setTrxName(props.getProperty("trxName"));
		setTrxRemoteNames(props.getProperty("trxRemoteNames"));
		setTrxResourceNames(props.getProperty("trxResourceNames"));
		setTuxNetAddrs(props.getProperty("tuxNetAddrs"));
		setTuxRemoteDomains(props.getProperty("tuxRemoteDomains"));
		setOsbLocalDomains(props.getProperty("osbLocalDomains"));
		setOsbNetAddrs(props.getProperty("osbNetAddrs"));
		setWlTarget(props.getProperty("wlTarget"));
		setBaseDirectory(props.getProperty("baseDirectory"));
		// For example, TUXDIR "/opt/tux" gives "/opt/tux/udataobj/MTP_libs".
		setLibDirectory(System.getenv("TUXDIR") + "/udataobj/MTP_libs");
		setJavaHome(props.getProperty("javaHome"));
		setCodepage(props.getProperty("codepage"));
		// The property keys are "inUnionData" and "outUnionData". They may be absent; MtpGenerator
		// treats a null or empty name as "no union data".
		setInUnionDataFile(props.getProperty("inUnionData"));
		setOutUnionDataFile(props.getProperty("outUnionData"));
	}

	public String getWsName() {
		return wsName;
	}
	public void setWsName(String wsName) {
		this.wsName = wsName;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getTrxName() {
		return trxName;
	}
	public void setTrxName(String trxName) {
		this.trxName = trxName;
	}

	public List<String> getTrxNames() {
		return trxNames;
	}

	public void setTrxNames(String value) {
		// Splits on commas and absorbs the spaces around each comma; for example, "A , B,C" gives
		// [A, B, C]. The list from Arrays.asList has a fixed size, so elements can be replaced but
		// not added or removed.
		this.trxNames = Arrays.asList(value.split("\\s*,\\s*"));
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public List<String> getTrxResourceNames() {
		return trxResourceNames;
	}

	public void setTrxResourceNames(String value) {
		this.trxResourceNames = Arrays.asList(value.split("\\s*,\\s*"));
	}
	public List<String> getTrxRemoteNames() {
		return trxRemoteNames;
	}
	public void setTrxRemoteNames(String value) {
		this.trxRemoteNames = Arrays.asList(value.split("\\s*,\\s*"));
	}
	public List<String> getTuxRemoteDomains() {
		return tuxRemoteDomains;
	}
	public void setTuxRemoteDomains(String value) {
		this.tuxRemoteDomains = Arrays.asList(value.split("\\s*,\\s*"));
	}
	public List<String> getOsbLocalDomains() {
		return osbLocalDomains;
	}
	public void setOsbLocalDomains(String value) {
		this.osbLocalDomains = Arrays.asList(value.split("\\s*,\\s*"));
	}

	public List<String> getTuxNetAddrs() {
		return tuxNetAddrs;
	}

	public void setTuxNetAddrs(String value) {
		this.tuxNetAddrs = Arrays.asList(value.split("\\s*,\\s*"));
	}

	public List<String> getOsbNetAddrs() {
		return osbNetAddrs;
	}
	
	public void setOsbNetAddrs(String value) {
		this.osbNetAddrs = Arrays.asList(value.split("\\s*,\\s*"));
	}
	
	public String getWlTarget() {
		return wlTarget;
	}

	public void setWlTarget(String wlTarget) {
		this.wlTarget = wlTarget;
	}

	public boolean isPublishToOSB() {
		return publishToOSB;
	}

	public void setPublishToOSB(boolean publishToOSB) {
		this.publishToOSB = publishToOSB;
	}

	public String getOsbUrl() {
		return osbUrl;
	}

	public void setOsbUrl(String osbUrl) {
		this.osbUrl = osbUrl;
	}

	public String getOsbUser() {
		return osbUser;
	}

	public void setOsbUser(String osbUser) {
		this.osbUser = osbUser;
	}

	public String getOsbPwd() {
		return osbPwd;
	}

	public void setOsbPwd(String osbPwd) {
		this.osbPwd = osbPwd;
	}

	public String getBaseDirectory() {
		return baseDirectory;
	}

	public void setBaseDirectory(String baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

	/**
	 * @return the libDirectory
	 */
	public String getLibDirectory() {
		return libDirectory;
	}

	/**
	 * @param libDirectory the libDirectory to set
	 */
	public void setLibDirectory(String libDirectory) {
		this.libDirectory = libDirectory;
	}

	/**
	 * @return the javaHome
	 */
	public String getJavaHome() {
		return javaHome;
	}

	/**
	 * @param javaHome the javaHome to set
	 */
	public void setJavaHome(String javaHome) {
		this.javaHome = javaHome;
	}

	/**
	 * @return the codepage
	 */
	public String getCodepage(){
		return codepage;
	}

	public void setInUnionDataFile(String inUnionDataFile) {
		this.inUnionDataFile = inUnionDataFile;
	}

	public void setOutUnionDataFile(String outUnionDataFile) {
		this.outUnionDataFile = outUnionDataFile;
	}

	/**
	 * @param codepage the codepage to set
	 */
	public void setCodepage(String codepage){
		this.codepage = codepage;
	}

	/**
	 * @return the inputCopybookFileName
	 */
	public String getInputCopybookFileName() {
		return inputCopybookFileName;
	}

	/**
	 * @param inputCopybookFileName the inputCopybookFileName to set
	 */
	public void setInputCopybookFileName(String inputCopybookFileName) {
		this.inputCopybookFileName = inputCopybookFileName;
	}

	/**
	 * @return the outputCopybookFileName
	 */
	public String getOutputCopybookFileName() {
		return outputCopybookFileName;
	}

	/**
	 * @return the inputUnionDataFileName
	 */
	public String getInputUnionDataFileName() {
		// The getter name differs from the field and the setter, which use the shorter name
		// inUnionDataFile.
		return inUnionDataFile;
	}

	/**
	 * @return the outputUnionDataFileName
	 */
	public String getOutputUnionDataFileName() {
		return outUnionDataFile;
	}

	/**
	 * @param outputCopybookFileName the outputCopybookFileName to set
	 */
	public void setOutputCopybookFileName(String outputCopybookFileName) {
		this.outputCopybookFileName = outputCopybookFileName;
	}

	/**
	 * @return the sameInOutCopybook
	 */
	public boolean isSameInOutCopybook() {
		return sameInOutCopybook;
	}

}
