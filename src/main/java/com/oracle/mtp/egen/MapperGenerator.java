/*
 * Generates one Java mapper source file from the `java_mapper.ftl` template. The package name, the
 * transaction name and two blocks of generated statements, one per union set, fill the template
 * model. Template or write errors are printed and rethrown as `MtpException`.
 */
package com.oracle.mtp.egen;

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
import java.util.HashSet;
import java.util.Map;

public class MapperGenerator {

    /**
     * Each instance has its own FreeMarker configuration, loading templates from the classpath.
     */
    private Configuration config = new Configuration();
    
    public MapperGenerator() {

       // Templates are resolved relative to this classpath package, so `java_mapper.ftl` must be
       // packaged there.
       config.setClassForTemplateLoading(this.getClass(),"/com/oracle/mtp/templates/");     
       config.setObjectWrapper(new DefaultObjectWrapper());
    }
    
    /**
     * Writes `<outDir>/<mapperName><suffix>Mapper.java`. For example, "ACCT" with suffix "In"
     * writes `ACCTInMapper.java`, and the template sees trxName "ACCTIn".
     */
    public void generateMapper(String outDir, String mapperName, String packageName, String suffix, HashSet<String> inUnions, HashSet<String> outUnions) throws MtpException {

        StringBuilder inUnionStr = new StringBuilder();
        StringBuilder outUnionStr = new StringBuilder();
        Map root = new HashMap();
        root.put("packageName", packageName);
        root.put("trxName", mapperName + suffix);
        // Each union name becomes one tab-indented source line. "FOO" yields `unions.add("FOO");`.
        // The order of these lines follows `HashSet` iteration and is not fixed.
        if( inUnions != null && !inUnions.isEmpty() ) {
            for(String s: inUnions) {
                inUnionStr.append("\t\tunions.add(\"");
                inUnionStr.append(s);
                inUnionStr.append("\");\n");
            }
            System.out.println("IN unions processed: " + inUnions);
        } 
        // For a null or empty set, the template still receives the key, bound to an empty string.
        root.put("inUnions", inUnionStr.toString());

        if( outUnions != null && !outUnions.isEmpty() ) {
            for(String s: outUnions) {
                outUnionStr.append("\t\tunions.add(\"");
                outUnionStr.append(s);
                outUnionStr.append("\");\n");
            }
            System.out.println("OUT unions processed: " + outUnions);
        } 
        root.put("outUnions", outUnionStr.toString());

        try { 
            Template temp = config.getTemplate("java_mapper.ftl");
       
            // create an output stream in the output directory
            FileOutputStream fos = new FileOutputStream(outDir + "/" + mapperName +suffix + "Mapper.java");

            // Try-with-resources closes the writer, and with it the file stream, even when
            // template processing fails.
            try (Writer writer = new OutputStreamWriter(fos)) {
                temp.process(root, writer);
                writer.flush();
            }
        } catch (IOException exp) {
            // IO and template errors are printed to standard output and rethrown as `MtpException`
            // carrying only the message.
            System.out.println("Unable to write output file " + exp);
            throw new MtpException(exp.getMessage());
        } catch(TemplateException tempExp) {
            System.out.println("Unable to process template " + tempExp);
            throw new MtpException(tempExp.getMessage());
        }    
    }
}
