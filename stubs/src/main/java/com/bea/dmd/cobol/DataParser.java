/*
 * Stand-in for the copybook tools' COBOL parser, which can't be had here. It reads the data
 * entries of a copybook: level 01-49, a name or FILLER, an optional REDEFINES and an optional
 * PIC/PICTURE of X, A, 9, S, V with (n) repeats; an entry without PIC is a group. Each entry ends
 * with a period and may span lines; lines with '*' in column 7, or as the first non-blank, are
 * comments. Anything else is reported as "<source>:<line>: <message>" and parse returns null.
 */
package com.bea.dmd.cobol;

import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.SymbolTable.Item;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataParser {

	private static final Pattern REPEAT = Pattern.compile("([XA9])\\((\\d+)\\)");

	private final PrintWriter log;
	private String sourceName;
	private boolean failed;

	public DataParser(PrintWriter log) {
		this.log = log;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public SymbolTable parse(Reader reader) throws IOException {
		BufferedReader in = new BufferedReader(reader);
		SymbolTable table = new SymbolTable();
		Deque<Item> open = new ArrayDeque<>();
		open.push(table.root);
		List<String> entry = new ArrayList<>();
		int lineNo = 0;
		int entryLine = 0;
		failed = false;
		String line;
		while ((line = in.readLine()) != null) {
			lineNo++;
			if ((line.length() > 6 && line.charAt(6) == '*') || line.trim().startsWith("*")) {
				continue;
			}
			for (String token : line.trim().split("\\s+")) {
				if (token.isEmpty()) {
					continue;
				}
				if (entry.isEmpty()) {
					entryLine = lineNo;
				}
				boolean last = token.endsWith(".");
				if (last) {
					token = token.substring(0, token.length() - 1);
				}
				if (!token.isEmpty()) {
					entry.add(token);
				}
				if (last) {
					addEntry(entry, entryLine, open);
					entry.clear();
				}
			}
		}
		if (!entry.isEmpty()) {
			error(entryLine, "entry does not end with a period");
		}
		if (table.root.children.isEmpty()) {
			error(lineNo, "no data entries");
		}
		if (failed) {
			return null;
		}
		table.root.layout(0);
		return table;
	}

	private void addEntry(List<String> tokens, int line, Deque<Item> open) {
		Item item = new Item();
		item.level = tokens.get(0).matches("\\d{1,2}") ? Integer.parseInt(tokens.get(0)) : 0;
		if (item.level < 1 || item.level > 49) {
			error(line, "level number 01-49 expected, found " + tokens.get(0));
			return;
		}
		if (tokens.size() < 2 || !tokens.get(1).matches("[A-Za-z0-9-]*[A-Za-z][A-Za-z0-9-]*")) {
			error(line, "data name expected after level " + tokens.get(0));
			return;
		}
		item.name = tokens.get(1).equalsIgnoreCase("FILLER") ? null : tokens.get(1).toUpperCase();
		int i = 2;
		String redefines = null;
		if (i < tokens.size() && tokens.get(i).equalsIgnoreCase("REDEFINES")) {
			if (i + 1 >= tokens.size()) {
				error(line, "REDEFINES without a name");
				return;
			}
			redefines = tokens.get(i + 1).toUpperCase();
			i += 2;
		}
		if (i < tokens.size() && tokens.get(i).toUpperCase().matches("PIC|PICTURE")) {
			i++;
			if (i < tokens.size() && tokens.get(i).equalsIgnoreCase("IS")) {
				i++;
			}
			if (i >= tokens.size() || !picture(item, tokens.get(i).toUpperCase())) {
				error(line, "unsupported picture " + (i < tokens.size() ? tokens.get(i) : "(none)"));
				return;
			}
			i++;
		}
		if (i < tokens.size()) {
			error(line, "unsupported clause " + tokens.get(i));
			return;
		}
		while (open.peek().level >= item.level) {
			open.pop();
		}
		Item parent = open.peek();
		if (parent.pic != null) {
			error(line, "elementary item " + parent.name + " cannot hold items");
			return;
		}
		if (redefines != null) {
			for (Item sibling : parent.children) {
				if (redefines.equals(sibling.name)) {
					item.base = sibling.base == null ? sibling : sibling.base;
				}
			}
			if (item.base == null) {
				error(line, "REDEFINES names no item before it at this level: " + redefines);
				return;
			}
			item.base.redefinedBy.add(item);
		}
		parent.children.add(item);
		open.push(item);
	}

	/** Fills the picture fields of item, or returns false for a picture it does not take. */
	private boolean picture(Item item, String pic) {
		StringBuffer expanded = new StringBuffer();
		Matcher m = REPEAT.matcher(pic);
		while (m.find()) {
			m.appendReplacement(expanded, m.group(1).repeat(Integer.parseInt(m.group(2))));
		}
		m.appendTail(expanded);
		String p = expanded.toString();
		if (p.matches("[XA]+")) {
			item.digits = p.length();
		} else if (p.matches("S?9*V?9*") && p.contains("9")) {
			item.numeric = true;
			item.signed = p.startsWith("S");
			item.digits = p.replaceAll("[^9]", "").length();
			item.scale = p.contains("V") ? p.length() - p.indexOf('V') - 1 : 0;
		} else {
			return false;
		}
		item.pic = pic;
		item.length = item.digits + (item.signed ? 1 : 0);
		return true;
	}

	private void error(int line, String message) {
		failed = true;
		log.println(sourceName + ":" + line + ": " + message);
		log.flush();
	}
}
