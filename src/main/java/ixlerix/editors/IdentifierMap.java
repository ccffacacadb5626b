/*
 * Scans the open editor's document text with three multiline regular expressions: one for section
 * headers, one for names ending in -EXIT, and one for numbered data items. Each name found is
 * mapped to the document offsets where it appears. Offsets are taken from the text at the time of
 * parsing, so refresh must run again after edits. After dispose the editor reference is gone, so
 * refresh cannot run.
 */
package ixlerix.editors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class IdentifierMap {
	
	private static class IdentifierPattern {
		
		private Pattern pattern;
		
		private int group;

		public IdentifierPattern(Pattern pattern, int group) {
			super();
			this.pattern = pattern;
			this.group = group;
		}

		public Pattern getPattern() {
			return pattern;
		}

		public void setPattern(Pattern pattern) {
			this.pattern = pattern;
		}

		public int getGroup() {
			return group;
		}

		public void setGroup(int group) {
			this.group = group;
		}
		
	}
	
	/**
	 * Each pattern skips the first six columns and one space, then allows indentation, and the
	 * group number picks out the name. For example, in 000100 MAIN-PROC SECTION. group 4 is
	 * MAIN-PROC; in 000200 01 WS-A PIC X. group 6 is WS-A and group 4 holds the level number.
	 */
	private static final IdentifierPattern [] patterns = {
		
		new IdentifierPattern(
				
				Pattern.compile(
						"(^.{6})( )"			 // 識別子開始位置の取得
						+ "( {0,3})"			 // 識別子終了位置の取得
						+ "([^ \r\n\\.]+)"	// 手続名の取得
						+ "( +)"				 // 識別子終了位置の取得
						+ "(SECTION)", Pattern.MULTILINE)
						, 4),			
		
		new IdentifierPattern(
				
				Pattern.compile(
						"(^.{6})( )"			 // 識別子開始位置の取得
						+ "( {0,3})"			 // 識別子終了位置の取得
						+ "([^ \r\n\\.]+-EXIT)" // EXITの取得
						, Pattern.MULTILINE)
						, 4),
						
		new IdentifierPattern(
						
			Pattern.compile(
					"(^.{6})( )"			 // 識別子開始位置の取得
					+ "( *)"					 // 識別子終了位置の取得(2桁の場合は位置2)
					+ "([0-9][0-9])( +)"	 // レベル番号
					+ "([^ \r\n\\.]+)"		 // 変数名
					, Pattern.MULTILINE)
					, 6)						
	
	};
	
	/* 識別子とそのオフセット値のマップ */
	private Map<String, List<Integer>> map = new HashMap<String, List<Integer>>();
	
	private CobolEditor editor = null;
	
	public IdentifierMap(CobolEditor e) {
		
		this.editor = e;
		parse();
		
	}
	
	private void parse() {
		
		IDocumentProvider dp = editor.getDocumentProvider();
		IDocument document = dp.getDocument(editor.getEditorInput());
		String source = document.get();
		
		Pattern pattern;
		int group;
		
		for (int i = 0; i < patterns.length; i++) {
			
			pattern = patterns[i].getPattern();
			group = patterns[i].getGroup();
			
			Matcher matcher = pattern.matcher(source);
			
			while (matcher.find()) {
				// Offsets are absolute positions in the document. A name can collect several, in
				// pattern order and then text order, so a section whose name ends in -EXIT is
				// listed twice.
				add(matcher.group(group).trim(), matcher.start(group));
			}
			
		}
		
	}
	
	private void add(String text, int offset) {
		
		if (!map.containsKey(text)) {
			map.put(text, new ArrayList<Integer>());
		}
		
		map.get(text).add(offset);

	}
	
	public List<Integer> get(String key) {
		return map.get(key);
	}
	
	public void refresh() {
		
		map.clear();
		parse();
		
	}
	
	public void dispose() {
		
		map.clear();
		editor = null;
		
	}
	
}
