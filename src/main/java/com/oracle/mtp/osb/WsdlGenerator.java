/*
 * Builds a WSDL file for a web service by turning each asset name into XML text fragments (schema
 * references, port-type operations, SOAP binding operations, request and response messages, XSD
 * imports), placing them in a FreeMarker data model and rendering one of two classpath templates.
 * The constructor prepares the shared template configuration, and every later generateWsdl call
 * reuses it. Output goes to outDir/wsName.WSDL. Write and template failures are printed to
 * standard output and rethrown as MtpException.
 */
package com.oracle.mtp.osb;

import com.oracle.mtp.common.MtpException;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Generates WSDL for OSB transactions
 */
public class WsdlGenerator {
	
	/**
	 * Holds the FreeMarker configuration, set once in the constructor and used by every
	 * generateWsdl call.
	 */
	private Configuration config;
	
	public WsdlGenerator() {
		super();
		
		config = new Configuration();
		// Template names are resolved under this classpath prefix, so "osb_wsdl_single.ftl" is
		// loaded from /com/oracle/mtp/templates/osb_wsdl_single.ftl.
		config.setClassForTemplateLoading(this.getClass(),
        "/com/oracle/mtp/templates/");
		// Exposes the plain HashMap and String values of the data model to the templates.
		config.setObjectWrapper(new DefaultObjectWrapper());
	}
	
	/**
	 * Generate the WSDL
	 * @param outDir
	 * @param wsName
	 * @param assetNames
	 * @param ns
	 * @param singleParam
	 */
	public void generateWsdl(String outDir, String wsName,
			List<String> assetNames, String ns, boolean singleParam) throws MtpException {
		
		// Each accumulator gains one fragment per asset, in list order; with an empty asset list
		// the templates receive empty strings.
		String schemaRefs = "";
		String bindOperations = "";
		String ptOperations = "";
		String messages = "";
		String imports = "";
		
		Map root = new HashMap();
		root.put("wsName", wsName);
		root.put("namespace", ns);
		for (Iterator<String> iter = assetNames.iterator(); iter.hasNext();) {
			String assetName = iter.next();
			
			// Example: asset "Foo" with wsName "Svc" gives schemaLocation "FooInRecord.xsd" and
			// ref "trx_Svc/assets/FooInRecord".
			schemaRefs += "        <con:schemaRef isInclude=\"false\" " +
			"schemaLocation=\"" + assetName + "InRecord.xsd\" namespace=\"" + ns + "\" " +
			"ref=\"trx_" + wsName + "/assets/" + assetName + "InRecord\"/>\n";
			
			schemaRefs += "        <con:schemaRef isInclude=\"false\" " +
			"schemaLocation=\"" + assetName + "OutRecord.xsd\" namespace=\"" + ns + "\" " +
			"ref=\"trx_" + wsName + "/assets/" + assetName + "OutRecord\"/>\n";
			
			// The message names used here must match the names built in the messages block below,
			// or the operation would point at undefined messages.
			ptOperations += "        <wsdl:operation name=\"call_" + assetName + "\">\n" + 
			"        \t<wsdl:input message=\"tns:" + assetName + "_RequestMsg\"/>\n" +
			"        \t<wsdl:output message=\"tns:" + assetName + "_ResponseMsg\"/>\n" +
			"        </wsdl:operation>\n";
					
			// soapAction is ns + "/call_" + asset; for example, ns "urn:x" and asset "Foo" give
			// "urn:x/call_Foo".
			bindOperations += "  \t<wsdl:operation name=\"call_" + assetName + "\">\n" +
			"  \t\t<soap:operation soapAction=\"" + ns + "/call_" + assetName + "\"/>\n" +
			"  \t\t<wsdl:input>\n" +
			"  \t\t\t<soap:body use=\"literal\"/>\n" +
			"  \t\t</wsdl:input>\n" +
			"  \t\t<wsdl:output>\n" +
			"  \t\t\t<soap:body use=\"literal\"/>\n" +
			"  \t\t</wsdl:output>\n" +
			"  \t</wsdl:operation>\n";
			
			// Each message has one part named "parameters", bound to the InRecord or OutRecord
			// element from the referenced schemas.
			messages += "  <wsdl:message name=\"" + assetName + "_RequestMsg\">\n" +
			"  \t<wsdl:part name=\"parameters\" element=\"tns:" + assetName + "InRecord\"/>\n" +
			"  </wsdl:message>\n" +
			"\n" +
			"  <wsdl:message name=\"" + assetName + "_ResponseMsg\">\n" +
			"  \t<wsdl:part name=\"parameters\" element=\"tns:" + assetName + "OutRecord\"/>\n" +
			"  </wsdl:message>\n";
			
			imports += "    \t<xsd:import namespace=\"" + ns + "\" " +
			"schemaLocation=\"" + assetName + "InRecord.xsd\"></xsd:import>\n";
			imports += "    \t<xsd:import namespace=\"" + ns + "\" " +
			"schemaLocation=\"" + assetName + "OutRecord.xsd\"></xsd:import>\n";
		}
		
		// These keys must match the variable names the templates read.
		root.put("schemaRefs", schemaRefs);
		root.put("ptOperations", ptOperations);
		root.put("bindOperations", bindOperations);
		root.put("messages", messages);
		root.put("imports", imports);
		
		try {
			Template temp;
			// Both templates receive the same data model; only the template file differs.
			if (singleParam) {
				temp = config.getTemplate("osb_wsdl_single.ftl");
			} else {
				temp = config.getTemplate("osb_wsdl_double.ftl");
			}
			FileOutputStream fos 
			= new FileOutputStream(outDir + "/" + wsName + ".WSDL");
			try (Writer out 
			= new OutputStreamWriter(fos)) {
				temp.process(root, out);
				out.flush();
			}
		} catch ( IOException e ) {
			System.out.println( "Unable to write output file " + e);
			// Only the message text is carried into the MtpException.
			throw new MtpException(e.getMessage());
		} catch ( TemplateException te ) {
			System.out.println( "Unable to process template " + te );
			throw new MtpException(te.getMessage());
		}
	}

}
