package ${packageName};

import java.util.HashSet;

/**
 * Maps ${trxName}Record to the Tuxedo buffer of the request and back from the buffer of the
 * response; the unions name the REDEFINES members that each side carries.
 */
public class ${trxName}Mapper {

	public static byte[] mapRequest(${trxName}Record record) {
		HashSet<String> unions = new HashSet<String>();
${inUnions}		return ${trxName}RecordHelper.toBytes(record, unions);
	}

	public static ${trxName}Record mapResponse(byte[] buffer) {
		HashSet<String> unions = new HashSet<String>();
${outUnions}		return ${trxName}RecordHelper.fromBytes(buffer, unions);
	}
}
