/*
 * Stand-in for the copybook tools' data view generator, which can't be had here. It writes
 * <SimpleName>.java into the working directory: a class with a String field, getter and setter
 * for each named elementary item of the copybook, and the codepage that its helper uses.
 */
package com.bea.dmd.dataview;

import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.SymbolTable.Item;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class DataViewGenerator {

	private final String className;

	/** kind names the generator flavour, sourceFile the copybook; this stand-in needs neither. */
	public DataViewGenerator(String kind, String className, String sourceFile) {
		this.className = className;
	}

	public void generate(SymbolTable table, String codepage) throws IOException {
		String name = className.substring(className.lastIndexOf('.') + 1);
		List<Item> fields = table.fields();
		StringBuilder src = new StringBuilder(table.javaHeader(className));
		src.append("public class ").append(name).append(" {\n\n\tpublic static final String CODEPAGE = ")
			.append(codepage == null ? "java.nio.charset.Charset.defaultCharset().name()" : "\"" + codepage + "\"").append(";\n\n");
		for (Item f : fields) {
			src.append("\tprivate String ").append(f.javaName()).append(";\n");
		}
		for (Item f : fields) {
			src.append("\n\t/** ").append(f.name).append(" PIC ").append(f.pic).append(" */\n")
				.append("\tpublic String get").append(f.accessorName()).append("() {\n\t\treturn ").append(f.javaName()).append(";\n\t}\n\n")
				.append("\tpublic void set").append(f.accessorName()).append("(String value) {\n\t\t").append(f.javaName()).append(" = value;\n\t}\n");
		}
		src.append("}\n");
		try (Writer out = new FileWriter(name + ".java")) {
			out.write(src.toString());
		}
	}
}
