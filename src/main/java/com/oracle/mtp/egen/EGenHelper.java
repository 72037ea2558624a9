package com.oracle.mtp.egen;

import com.bea.dmd.cobol.DataParser;
import com.bea.dmd.dataview.DataViewGenerator;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.xml.GenerateSchema2;
import com.bea.jam.egen.HelperGenerator;
import com.oracle.mtp.common.MtpException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class EGenHelper {

    public EGenHelper() {
        super();
    }
    
    /**
     * This parses the COBOL source at fileWithPath, generates the data view and helper of the
     * class className, and writes a schema whose root is map + "Record". For example, map "ACCTIn" gives
     * ACCTInRecord.xsd. A source that fails to parse, and any IOException, end in an MtpException.
     */
    public static void generateDataView(String map, String className, String fileWithPath, String nameSpace,String codepage) throws MtpException {
            
       try {
           DataParser dp = new DataParser(new PrintWriter(System.err, true));

           dp.setSourceName(fileWithPath);
           SymbolTable trxSymbolTable;
           try (FileReader source = new FileReader(fileWithPath)) {
               trxSymbolTable = dp.parse(source);
           }

           // The source name and date are attached only when parsing returned a symbol table.
           if (trxSymbolTable == null) {
               String errString = "Parse failed on [" + fileWithPath + "].";
               System.err.println(errString);
               throw new MtpException(errString);
           } else {
               trxSymbolTable.setSourceFileName(fileWithPath);
               trxSymbolTable.setSourceDate(new Date(new File(fileWithPath).lastModified()));
           }
           System.out.println("Generating view " + map + "...");
           DataViewGenerator dvg = new DataViewGenerator("egencobol", className, fileWithPath);
           dvg.generate(trxSymbolTable, codepage);

           HelperGenerator hg = new HelperGenerator("egencobol", className, fileWithPath);
           hg.generate(trxSymbolTable);
           
           // The schema file path is map + "Record.xsd" as given. It is not joined with a directory.
           try (FileWriter schema = new FileWriter(map + "Record.xsd")) {
               GenerateSchema2 gs = new GenerateSchema2(schema);
               gs.setFlags(1);
               gs.setNamespace(nameSpace);
               gs.generate(trxSymbolTable, map + "Record");
           }
       } catch (IOException ioe) {
           System.err.println("An error occured while generating " + map + ": " + ioe.getMessage());
           throw new MtpException(ioe.getMessage());
       }    
    }
}
