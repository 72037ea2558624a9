/*
 * Stand-in for the copybook tools' helper generator, which can't be had here. It writes
 * <SimpleName>Helper.java into the working directory, converting the data view to and from the
 * fixed-width record in the view's codepage: X and A items left-justified and space-padded, 9
 * items right-justified and zero-padded with V implied, FILLER written blank and skipped on
 * reading. Sign rule: an S item takes one leading byte, '-' for a negative value and '+'
 * otherwise. An item and the items that REDEFINE it share their bytes; the member named in the
 * unions set is the one written and read, else the redefined item.
 */
package com.bea.jam.egen;

import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.SymbolTable.Item;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class HelperGenerator {

	private static final String METHODS =
		"\tprivate static void put(byte[] b, int off, int len, String text) {\n"
		+ "\t\tbyte[] t = text.getBytes(CS);\n"
		+ "\t\tSystem.arraycopy(t, 0, b, off, Math.min(len, t.length));\n\t}\n\n"
		+ "\tprivate static void putText(byte[] b, int off, int len, String value) {\n"
		+ "\t\tString s = value == null ? \"\" : value;\n"
		+ "\t\tput(b, off, len, s.length() >= len ? s.substring(0, len) : s + \" \".repeat(len - s.length()));\n\t}\n\n"
		+ "\tprivate static void putNumber(byte[] b, int off, int digits, int scale, boolean signed, String value) {\n"
		+ "\t\tBigDecimal d = value == null || value.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(value.trim()).setScale(scale, RoundingMode.DOWN);\n"
		+ "\t\tString s = d.unscaledValue().abs().toString();\n"
		+ "\t\ts = s.length() > digits ? s.substring(s.length() - digits) : \"0\".repeat(digits - s.length()) + s;\n"
		+ "\t\tput(b, off, digits + (signed ? 1 : 0), (signed ? (d.signum() < 0 ? \"-\" : \"+\") : \"\") + s);\n\t}\n\n"
		+ "\tprivate static String getText(byte[] b, int off, int len) {\n"
		+ "\t\treturn new String(b, off, len, CS).stripTrailing();\n\t}\n\n"
		+ "\tprivate static String getNumber(byte[] b, int off, int digits, int scale, boolean signed) {\n"
		+ "\t\treturn new BigDecimal(new String(b, off, digits + (signed ? 1 : 0), CS).trim()).movePointLeft(scale).toPlainString();\n\t}\n";

	private final String className;

	/** kind names the generator flavour, sourceFile the copybook; this stand-in needs neither. */
	public HelperGenerator(String kind, String className, String sourceFile) {
		this.className = className;
	}

	public void generate(SymbolTable table) throws IOException {
		String view = className.substring(className.lastIndexOf('.') + 1);
		StringBuilder put = new StringBuilder();
		StringBuilder get = new StringBuilder();
		for (Item c : table.root.children) {
			emit(c, put, true, "\t\t");
			emit(c, get, false, "\t\t");
		}
		StringBuilder src = new StringBuilder(table.javaHeader(className));
		src.append("// Sign rule: an S item takes one leading byte, '-' for a negative value and '+' otherwise.\n")
			.append("import java.math.BigDecimal;\nimport java.math.RoundingMode;\nimport java.nio.charset.Charset;\nimport java.util.Set;\n\n")
			.append("public class ").append(view).append("Helper {\n\n")
			.append("\tpublic static final int LENGTH = ").append(table.root.length).append(";\n\n")
			.append("\tprivate static final Charset CS = Charset.forName(").append(view).append(".CODEPAGE);\n\n")
			.append("\tpublic static byte[] toBytes(").append(view).append(" rec, Set<String> unions) {\n")
			.append("\t\tbyte[] b = new byte[LENGTH];\n\t\tput(b, 0, LENGTH, \" \".repeat(LENGTH));\n").append(put).append("\t\treturn b;\n\t}\n\n")
			.append("\tpublic static ").append(view).append(" fromBytes(byte[] b, Set<String> unions) {\n")
			.append("\t\t").append(view).append(" rec = new ").append(view).append("();\n").append(get).append("\t\treturn rec;\n\t}\n\n")
			.append(METHODS).append("}\n");
		try (Writer out = new FileWriter(view + "Helper.java")) {
			out.write(src.toString());
		}
	}

	/** Writes the code for item, choosing among it and its redefinitions by the unions set. */
	private void emit(Item item, StringBuilder sb, boolean write, String indent) {
		if (item.base != null) {
			return;
		}
		boolean chained = false;
		for (Item r : item.redefinedBy) {
			if (r.name != null) {
				sb.append(chained ? " else " : indent).append("if (unions != null && unions.contains(\"").append(r.name).append("\")) {\n");
				emitOne(r, sb, write, indent + "\t");
				sb.append(indent).append("}");
				chained = true;
			}
		}
		if (chained) {
			sb.append(" else {\n");
			emitOne(item, sb, write, indent + "\t");
			sb.append(indent).append("}\n");
		} else {
			emitOne(item, sb, write, indent);
		}
	}

	private void emitOne(Item item, StringBuilder sb, boolean write, String indent) {
		if (item.pic == null) {
			for (Item c : item.children) {
				emit(c, sb, write, indent);
			}
			return;
		}
		String args = item.numeric ? item.offset + ", " + item.digits + ", " + item.scale + ", " + item.signed
			: item.offset + ", " + item.length;
		String kind = item.numeric ? "Number" : "Text";
		if (write) {
			sb.append(indent).append("put").append(kind).append("(b, ").append(args).append(", ")
				.append(item.name == null ? "null" : "rec.get" + item.accessorName() + "()").append(");\n");
		} else if (item.name != null) {
			sb.append(indent).append("rec.set").append(item.accessorName()).append("(get").append(kind).append("(b, ").append(args).append("));\n");
		}
	}
}
