/*
 * Renders the osb_xsd_import_ready.ftl template with a namespace and an XSD file name and writes
 * the result to outDir/<baseFileName>Record.XMLSchema. The constructor builds a configuration
 * whose loader first looks in the tplBasePath directory and then in the /com/oracle/mtp/templates/
 * classpath folder. A same-named template in that directory therefore takes precedence over the
 * bundled one. Failures become MtpException.
 */
package com.oracle.mtp.osb;

import com.oracle.mtp.common.MtpException;

import freemarker.cache.ClassTemplateLoader;
import freemarker.cache.FileTemplateLoader;
import freemarker.cache.MultiTemplateLoader;
import freemarker.cache.TemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * Generates the import ready version of the XSD
 * for OSB transactions
 */
public class XsdImportReadyGenerator {
	
	private Configuration config;
	
	/**
	 * An IOException from creating the directory-based loader is rethrown as MtpException, so
	 * construction fails before any template is used.
	 */
	public XsdImportReadyGenerator(String tplBasePath) throws MtpException {
		super();
		
		try {
			FileTemplateLoader ftl = new FileTemplateLoader(new File(tplBasePath));
			ClassTemplateLoader ctl = new ClassTemplateLoader(this.getClass(),
				"/com/oracle/mtp/templates/");
			// Array order sets lookup order: the file-system loader is tried first, then the
			// classpath loader.
			TemplateLoader[] tls = {ftl, ctl};
			MultiTemplateLoader mtl = new MultiTemplateLoader(tls);
		
			this.config = new Configuration();
			this.config.setTemplateLoader(mtl);
			config.setObjectWrapper(new DefaultObjectWrapper());
		} catch (IOException e) {
			throw new MtpException(e.getMessage());
		}
	}
	
	/**
	 * Generate the import ready XSD
	 * @param outDir
	 * @param xsdFileName
	 * @param baseFileName
	 * @param ns
	 */
	public void generateXsd(String outDir, String xsdFileName, 
			String baseFileName, String ns) throws MtpException {
		
		Map root = new HashMap();
		root.put("namespace", ns);
		// The template receives only the XSD file name, not its contents.
		root.put("xsdFile", xsdFileName);

		try {
			Template temp;
			temp = config.getTemplate("osb_xsd_import_ready.ftl");
			FileOutputStream fos 
			= new FileOutputStream(outDir + "/" + baseFileName + "Record.XMLSchema");
			try (Writer out 
			= new OutputStreamWriter(fos)) {
				temp.process(root, out);
				// Closing the writer at the end of the try block also closes fos.
				out.flush();
			}
		} catch ( IOException e ) {
			System.out.println( "Unable to write output file " + e);
			throw new MtpException(e.getMessage());
		} catch ( TemplateException te ) {
			System.out.println( "Unable to process template " + te );
			throw new MtpException(te.getMessage());
		}
	}

}
