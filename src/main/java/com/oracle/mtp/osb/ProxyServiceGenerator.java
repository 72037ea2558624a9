package com.oracle.mtp.osb;

import com.oracle.mtp.common.MtpException;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ProxyServiceGenerator generates a .proxyservice file.
 */
public class ProxyServiceGenerator {
    
    private Configuration config = new Configuration();
    
    public ProxyServiceGenerator() {

        config.setClassForTemplateLoading(this.getClass(),"/com/oracle/mtp/templates/");     
        config.setObjectWrapper(new DefaultObjectWrapper());
    }
    
    /**
     * Generates the proxy service.
     * @param outDir the destination directory to generate the .proxyservice files.
     * @param wsName the name of the web service.
     * @param trx the list of all the transaction names processed by the osbgen stage.
     * @param packageName the name of the package that contains the java mapper classes.
     * @param nameSpace the namespace of the Proxy Service.
     * @param single selects the single or the double proxy service template.
     * @throws MtpException reported if any errors occur during generation.
     */
    public void generateProxy(String outDir, String wsName, List<String> trx, String packageName, String nameSpace, boolean single) throws MtpException {

        // Each fragment accumulates one piece per transaction, in the order of the trx list.
        String ifThenRequest = "";
        String ifThenResponse = "";
        String routingCase = "";
        Map root = new HashMap();
        root.put("wsName", wsName);
        root.put("wsNameLowercase", wsName.toLowerCase());
        root.put("packageName",packageName);
        root.put("namespace", nameSpace);
        
        // The loop runs inside the try, so a template failure for any transaction aborts before
        // the proxy file is created.
        try {
            for(String trxName: trx) {

                // Each transaction gets its own model holding trxName next to the shared web
                // service values.
                Map rootLocalIfThen = new HashMap();
                rootLocalIfThen.put("wsName", wsName);
                rootLocalIfThen.put("trxName", trxName);
                rootLocalIfThen.put("packageName", packageName);
                rootLocalIfThen.put("namespace", nameSpace);
                rootLocalIfThen.put("wsNameLowercase", wsName.toLowerCase());
                // Configuration caches loaded templates, so fetching them on each iteration does
                // not reparse them.
                Template tempRequestTemplate = config.getTemplate("if_then_request.ftl");
                Template tempResponseTemplate = config.getTemplate("if_then_response.ftl");
                StringWriter sw = new StringWriter();
                tempRequestTemplate.process(rootLocalIfThen, sw);
                // Request and response fragments are each followed by a newline. Routing cases are
                // appended with no separator.
                ifThenRequest += sw.toString() + "\n";
           
                StringWriter sw1 = new StringWriter();
                tempResponseTemplate.process(rootLocalIfThen, sw1);
                ifThenResponse += sw1.toString() + "\n";

                // A case matches the quoted value 'call_<trx>' and routes to
                // "trx_<ws>/assets/bsvc<trx>". That reference must match the business service file
                // name.
                routingCase += "            <con1:case>\n" +
     "              <con1:operator>equals</con1:operator>\n" +
     "              <con1:value>'call_" + trxName + "'</con1:value>\n" +
     "              <con1:route>\n" +
     "                <con2:id>_ActionId-7f000101.51d19940.1.15332fbeb14.N7ffb</con2:id>\n" +
     "                <con1:service ref=\"trx_" + wsName + "/assets/bsvc" + trxName + "\" xsi:type=\"ref:BusinessServiceRef\" xmlns:ref=\"http://www.bea.com/wli/sb/reference\"/>\n" +
     "                <con1:outboundTransform/>\n" +
     "                <con1:responseTransform/>\n" +
     "              </con1:route>\n" +
     "            </con1:case>";
            }
            root.put("ifThenRequest", ifThenRequest);
            root.put("ifThenResponse", ifThenResponse);
            root.put("routingCase", routingCase);
            
            Template temp;
            // The single/double flag must agree with the flag used for the schemas and ExportInfo.
            if( single )
                temp = config.getTemplate("osb_proxy_single.ftl");
            else
                temp = config.getTemplate("osb_proxy_double.ftl");

            // create an output stream in the output directory
            FileOutputStream fos = new FileOutputStream(outDir + "/psvc" + wsName + ".ProxyService");

            // The output file is outDir/psvc<wsName>.ProxyService, for example
            // psvcBank.ProxyService.
            try (Writer writer = new OutputStreamWriter(fos)) {
                temp.process(root, writer);
                writer.flush();
            }
        } catch (IOException exp) {
            System.out.println("Unable to write output file " + exp);
            throw new MtpException(exp.getMessage());
        } catch(TemplateException tempExp) {
            System.out.println("Unable to process template " + tempExp);
            throw new MtpException(tempExp.getMessage());
        }    
        
    }
}
