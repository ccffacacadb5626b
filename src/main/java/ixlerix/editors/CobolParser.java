/*
 * Builds a division, section, data item and paragraph tree from fixed-format COBOL text with one
 * regular expression. Comment lines are skipped.
 */
package ixlerix.editors;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CobolParser {

	/**
	 * The first six characters of a line are skipped, and column 7 must be a space. Group 5 allows
	 * at most three spaces before the name, so "001500 MAIN-EXIT." matches while "001600
	 * EXIT." does not.
	 */
	private static final Pattern pattern = Pattern.compile(
			"^.{6} (?:"					 // 標識領域が空白でない行(コメント行)は対象外
			+ " *([^ \r\n\\.]+ +DIVISION)"	 // 1: 部
			+ "| *([^ \r\n\\.]+ +SECTION)"	 // 2: 節
			+ "| *([0-9]{1,2}) +([^ \r\n\\.]+)" // 3: レベル番号 4: 変数名
			+ "| {0,3}([^ \r\n\\.]+)\\.)"	 // 5: A領域の段落名
			, Pattern.MULTILINE);

	public CobolElement parse(String source) {

		CobolElement root = new CobolElement(null, "", 0);
		CobolElement division = root;
		CobolElement section = root;
		Deque<CobolElement> items = new ArrayDeque<CobolElement>();
		Deque<Integer> levels = new ArrayDeque<Integer>();

		Matcher matcher = pattern.matcher(source);

		while (matcher.find()) {

			if (matcher.group(1) != null) {
				division = section = add(root, matcher, 1);
				items.clear();
				levels.clear();
			} else if (matcher.group(2) != null) {
				section = add(division, matcher, 2);
				items.clear();
				levels.clear();
			} else if (matcher.group(3) != null) {
				// 77は01と同じく節の直下
				int level = Integer.parseInt(matcher.group(3));
				// Pops every item at the same or a deeper level. For example, with levels [05, 01]
				// a new 05 pops the old 05, and a 77 (taken as 01) pops both.
				level = (level == 77) ? 1 : level;
				while (!levels.isEmpty() && levels.peek() >= level) {
					levels.pop();
					items.pop();
				}
				items.push(add(items.isEmpty() ? section : items.peek(), matcher, 4));
				levels.push(level);
			} else {
				// When a division has no section, section still points at the division, which is
				// how PROGRAM-ID ends up under IDENTIFICATION DIVISION.
				add(section, matcher, 5);
			}

		}

		return root;
	}

	private CobolElement add(CobolElement parent, Matcher matcher, int group) {
		// The offset is taken where the name group starts, not where the line starts.
		return new CobolElement(parent, matcher.group(group), matcher.start(group));
	}

}
