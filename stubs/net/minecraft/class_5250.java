// Stand-in for the host (Minecraft): MutableText, a text with content, style and appended siblings.
// toString() shows what a player sees: each styled piece as {text #RRGGBB font ...}.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public final class class_5250 implements class_2561 {
	private final String content;
	private final List<class_2561> siblings = new ArrayList<>();
	private class_2583 style = class_2583.EMPTY;

	class_5250(String content) {
		this.content = content;
	}

	// append
	public class_5250 method_10852(class_2561 text) {
		siblings.add(text);
		return this;
	}

	// formatted
	public class_5250 method_27692(class_124 formatting) {
		style = style.with(formatting);
		return this;
	}

	// formatted
	public class_5250 method_27695(class_124... formattings) {
		for (class_124 formatting : formattings) method_27692(formatting);
		return this;
	}

	// styled
	public class_5250 method_27694(UnaryOperator<class_2583> styler) {
		style = styler.apply(style);
		return this;
	}

	@Override
	public class_5250 method_27661() {
		class_5250 copy = new class_5250(content);
		copy.style = style;
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder text = new StringBuilder(content);
		siblings.forEach(sibling -> text.append(sibling.getString()));
		return text.toString();
	}

	@Override
	public String toString() {
		StringBuilder shown = new StringBuilder();
		write(shown, class_2583.EMPTY);
		return shown.toString();
	}

	private void write(StringBuilder shown, class_2583 parent) {
		Integer color = style.color() != null ? style.color() : parent.color();
		class_11719 font = style.font() != null ? style.font() : parent.font();
		if (color == null && font == null) shown.append(content);
		else if (!content.isEmpty())
			shown.append('{').append(content).append(color == null ? "" : String.format(" #%06X", color)).append(font == null ? "" : " " + font).append('}');
		// Siblings take only colour and font from their parent here, so boldness is neither shown
		// nor passed on, whereas Minecraft's styles pass bold down to siblings as well.
		for (class_2561 sibling : siblings) ((class_5250) sibling).write(shown, new class_2583(color, false, font));
	}
}
