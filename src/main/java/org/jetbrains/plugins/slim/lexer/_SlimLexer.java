package org.jetbrains.plugins.slim.lexer;

import com.intellij.psi.tree.IElementType;

import java.io.Reader;

/**
 * The Slim lexer, written by hand. It reads a template line by line: state YYINITIAL stands at a line start, where the
 * indent decides whether an open block (text, comment or filter content) goes on; the other states lex the rest of a
 * line. An open block is its state on the state stack, owned by the line whose indent is rubyCodeIndent; a line
 * indented deeper belongs to it.
 */
public class _SlimLexer extends BaseSlimLexer {
  public static final int YYINITIAL = 0;
  private static final int TAG_LINE = 1;
  private static final int CODE_COMMENT_BLOCK = 2; // commentTypeByState relies on this number
  private static final int HTML_COMMENT_BLOCK = 3;
  private static final int TEXT = 4;
  private static final int RUBY = 5;
  private static final int FILTER_BLOCK = 6;
  private static final int INTERPOLATION = 7;
  private static final int ATTRS = 8;
  private static final int DOCTYPE_LINE = 9;

  private CharSequence myBuffer = "";
  private int myEnd;
  private int myPos;
  private int myTokenStart;
  private int myState;

  public _SlimLexer(Reader in) {
  }

  @Override
  public void yybegin(int state) {
    myState = state;
  }

  @Override
  public int yystate() {
    return myState;
  }

  @Override
  public int getTokenStart() {
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    return myPos;
  }

  /** A negative state is a line start whose indents and blocks this lexer still holds (see SlimLexer.getState). */
  @Override
  public void reset(CharSequence buf, int start, int end, int initialState) {
    myBuffer = buf;
    myPos = myTokenStart = start;
    myEnd = end;
    myState = Math.max(initialState, YYINITIAL);
  }

  @Override
  public IElementType advance() {
    while (myPos < myEnd) {
      myTokenStart = myPos;
      IElementType type = switch (myState) {
        case YYINITIAL -> lineStart();
        case TAG_LINE -> tagLine();
        case ATTRS -> attribute();
        case TEXT -> text();
        case INTERPOLATION -> interpolation();
        case RUBY -> ruby();
        default -> restOfLine();
      };
      if (type != null) return type;
    }
    myTokenStart = myPos;
    return null;
  }

  private IElementType lineStart() {
    int indent = nextIndentSize();
    int block = stateStack.isEmpty() ? 0 : stateStack.peek();
    if (block != 0) {
      if (indent > rubyCodeIndent) {
        yybegin(block);
        if (!isWhitespace(nextChar())) return null;
        skipWhitespace();
        return blockType();
      }
      stateStack.pop();
      filterType = null;
    }
    if (isWhitespace(nextChar())) {
      skipWhitespace();
      currentIndent = indent;
      return WHITESPACE;
    }
    currentIndent = getCurrentIndent();
    return lineContent();
  }

  private IElementType lineContent() {
    char c = nextChar();
    switch (c) {
      case '|', '\'' -> {
        myPos++;
        openBlock(TEXT);
        return STATIC_CONTENT_START;
      }
      case '<' -> {
        yybegin(TEXT);
        return null;
      }
      case '/' -> {
        if (charAt(1) == '[') {
          toLineEnd();
          return CONDITIONAL_COMMENT;
        }
        openBlock(charAt(1) == '!' ? HTML_COMMENT_BLOCK : CODE_COMMENT_BLOCK);
        toLineEnd();
        return commentTypeByState();
      }
      case '-' -> {
        myPos++;
        yybegin(RUBY);
        return CONTROL_CODE_START;
      }
      case '=' -> {
        return call();
      }
      case '#', '.' -> {
        yybegin(TAG_LINE);
        return null;
      }
    }
    if (!isIdentStart(c)) {
      myPos++;
      return BAD_CHARACTER;
    }
    String name = readIdent();
    if (name.equals("doctype")) {
      yybegin(DOCTYPE_LINE);
      return DOCTYPE_KWD;
    }
    if (nextChar() == ':' && isBlankTillLineEnd(1)) {
      myPos++;
      filterType = getFilterType(name);
      openBlock(FILTER_BLOCK);
      return FILTER;
    }
    yybegin(TAG_LINE);
    return TAG;
  }

  /** The rest of a tag line: id and class shortcuts, attributes, then a call or text. */
  private IElementType tagLine() {
    char c = nextChar();
    char previous = previousChar();
    if (c == '\n') {
      yybegin(YYINITIAL);
      return null;
    }
    if ((c == '#' || c == '.') && isIdentStart(charAt(1))) {
      myPos++;
      return c == '#' ? ID_START : CLASS_START;
    }
    if ((previous == '#' || previous == '.') && isIdentStart(c)) {
      readIdent();
      return previous == '#' ? ID : CLASS;
    }
    if (rubyCodeExpected) return attributeValue();
    if (MATCHING_BRACES.containsKey(c) && !isWhitespace(previous)) {
      myPos++;
      attrsListOpenBrace = c;
      yybegin(ATTRS);
      return OPEN_BRACE;
    }
    if (c == '=') return call();
    if (isWhitespace(c)) {
      skipSpaces();
      return WHITESPACE;
    }
    if (isWhitespace(previous) && isAttributeAhead()) {
      readAttributeName();
      rubyCodeExpected = true;
      return ATTR_NAME;
    }
    yybegin(TEXT);
    return null;
  }

  /** Inside an attribute list in braces, which may span lines. */
  private IElementType attribute() {
    char c = nextChar();
    if (isWhitespace(c)) {
      skipWhitespace();
      return WHITESPACE;
    }
    char closing = MATCHING_BRACES.getOrDefault(attrsListOpenBrace, '\0');
    if (c == closing) {
      myPos++;
      attrsListOpenBrace = 0;
      rubyCodeExpected = false;
      yybegin(TAG_LINE);
      return CLOSE_BRACE;
    }
    if (rubyCodeExpected) return attributeValue();
    if (isIdentStart(c)) {
      readAttributeName();
      rubyCodeExpected = nextChar() == '=';
      return ATTR_NAME;
    }
    myPos++;
    return BAD_CHARACTER;
  }

  /** After an attribute name: the '=', then a quoted string or Ruby code. */
  private IElementType attributeValue() {
    char c = nextChar();
    if (c == '=' && isIdentPart(previousChar())) {
      myPos++;
      return EQUALS;
    }
    rubyCodeExpected = false;
    if (c == '"' || c == '\'') {
      readString(c);
      return STRING_LITERAL;
    }
    int start = myPos;
    if (attrsListOpenBrace != 0) {
      readRubyTillSpace(MATCHING_BRACES.get(attrsListOpenBrace));
    }
    else {
      readRubyTillSpace();
    }
    return myPos > start ? RUBY_CODE : null;
  }

  private IElementType call() {
    boolean unescaped = charAt(1) == '=';
    myPos += unescaped ? 2 : 1;
    while (nextChar() == '\'' || nextChar() == '<' || nextChar() == '>') myPos++;
    yybegin(RUBY);
    return unescaped ? UNESCAPED_CALL : ESCAPED_CALL;
  }

  /** Static text up to the line end, broken by #{...} (escaped) and #{{...}} (unescaped) interpolations. */
  private IElementType text() {
    if (nextChar() == '\n') {
      yybegin(YYINITIAL);
      return null;
    }
    if (isInterpolationStart()) {
      yyPushState(TEXT);
      yybegin(INTERPOLATION);
      isInEscapedInterpolation = charAt(2) != '{';
      myPos += isInEscapedInterpolation ? 2 : 3;
      return isInEscapedInterpolation ? INTERPOLATION_START : UNESCAPED_INTERPOLATION_START;
    }
    do {
      myPos++;
    }
    while (myPos < myEnd && nextChar() != '\n' && !isInterpolationStart());
    return STATIC_CONTENT;
  }

  private boolean isInterpolationStart() {
    return nextChar() == '#' && charAt(1) == '{' && previousChar() != '\\';
  }

  private IElementType interpolation() {
    char c = nextChar();
    if (c == '\n') { // not closed on its line
      isInEscapedInterpolation = false;
      yyPopState();
      return null;
    }
    if (c == '}' && (isInEscapedInterpolation || charAt(1) == '}')) {
      myPos += isInEscapedInterpolation ? 1 : 2;
      IElementType type = isInEscapedInterpolation ? INTERPOLATION_END : UNESCAPED_INTERPOLATION_END;
      isInEscapedInterpolation = false;
      yyPopState();
      return type;
    }
    if (c == '}') {
      myPos++;
      return RUBY_CODE;
    }
    openBrace = '{';
    closeBrace = '}';
    readParens(false);
    return RUBY_CODE;
  }

  /**
   * Ruby code to the line end. A line ending in ',' or '\' goes on in the next line; the line break after a Ruby
   * comment, or before "- else"/"- elsif", stays in the Ruby code so that the injections join.
   */
  private IElementType ruby() {
    if (nextChar() == '\n') {
      char last = previousChar();
      if (last == ',' || last == '\\') {
        skipWhitespace();
        return RUBY_CODE;
      }
      yybegin(YYINITIAL);
      if (rubyInjectionMustBeMerged()) {
        rubyComment = false;
        skipWhitespace();
        return RUBY_CODE;
      }
      return null;
    }
    while (myPos < myEnd && nextChar() != '\n') {
      char c = nextChar();
      if (c == '"' || c == '\'') {
        readString(c);
      }
      else {
        if (c == '#' && charAt(1) != '{') rubyComment = true;
        myPos++;
      }
    }
    return RUBY_CODE;
  }

  /** Comment, filter content and doctype lines. */
  private IElementType restOfLine() {
    if (nextChar() == '\n') {
      yybegin(YYINITIAL);
      return null;
    }
    if (myState == DOCTYPE_LINE && isWhitespace(nextChar())) {
      skipSpaces();
      return WHITESPACE;
    }
    toLineEnd();
    return myState == DOCTYPE_LINE ? DOCTYPE : blockType();
  }

  private IElementType blockType() {
    return switch (myState) {
      case FILTER_BLOCK -> filterType;
      case TEXT -> STATIC_CONTENT;
      case CODE_COMMENT_BLOCK, HTML_COMMENT_BLOCK -> commentTypeByState();
      default -> WHITESPACE;
    };
  }

  private void openBlock(int state) {
    yyPushState(state);
    rubyCodeIndent = currentIndent;
    yybegin(state);
  }

  // helpers of BaseSlimLexer

  @Override
  protected char nextChar() {
    return charAt(0);
  }

  @Override
  protected char nextNotWhitespaceChar() {
    int i = myPos;
    while (i < myEnd && isWhitespace(myBuffer.charAt(i))) i++;
    return i < myEnd ? myBuffer.charAt(i) : 0;
  }

  /** Whether the next line is a control line ("- ident") whose first word is one of the given ones. */
  @Override
  protected boolean isFollowedByOneOfIdents(String[] idents) {
    if (nextNotWhitespaceChar() != '-') return false;
    int i = myPos;
    while (myBuffer.charAt(i) != '-') i++;
    for (i++; i < myEnd && (myBuffer.charAt(i) == ' ' || myBuffer.charAt(i) == '\t'); i++) ;
    int start = i;
    while (i < myEnd && isIdentPart(myBuffer.charAt(i))) i++;
    String word = myBuffer.subSequence(start, i).toString();
    for (String ident : idents) {
      if (ident.equals(word)) return true;
    }
    return false;
  }

  @Override
  protected int getCurrentIndent() {
    int lineStart = myPos;
    while (lineStart > 0 && myBuffer.charAt(lineStart - 1) != '\n') lineStart--;
    int i = lineStart;
    while (i < myEnd && (myBuffer.charAt(i) == ' ' || myBuffer.charAt(i) == '\t')) i++;
    return calcStringLength(myBuffer.subSequence(lineStart, i));
  }

  /** The character at the given distance from the current position, or 0 outside the range. */
  @Override
  protected char charAt(int offset) {
    int i = myPos + offset;
    return i >= 0 && i < myEnd ? myBuffer.charAt(i) : 0;
  }

  /** The indent of the next line that is not blank. */
  @Override
  protected int nextIndentSize() {
    return getIndentAtLoc(myBuffer.subSequence(0, myEnd), myPos);
  }

  /**
   * Reads to the brace that closes openBrace, skipping strings and nested pairs of the same braces, and not past the
   * line end. With consume, the opening brace is at the position and the closing one is read too; without, the group
   * is already open and the closing brace stays.
   */
  @Override
  protected void readParens(boolean consume) {
    if (consume) {
      openBrace = nextChar();
      closeBrace = MATCHING_BRACES.get(openBrace);
      myPos++;
    }
    int depth = 0;
    while (myPos < myEnd && nextChar() != '\n') {
      char c = nextChar();
      if (c == '"' || c == '\'') {
        readString(c);
        continue;
      }
      if (c == closeBrace) {
        if (depth == 0) {
          if (consume) myPos++;
          break;
        }
        depth--;
      }
      else if (c == openBrace) {
        depth++;
      }
      myPos++;
    }
    openBrace = 0;
    closeBrace = 0;
  }

  /** Reads Ruby code up to a space, the line end or one of the stoppers, with braced groups and strings whole. */
  @Override
  protected void readRubyTillSpace(char... stoppers) {
    loop:
    while (myPos < myEnd) {
      char c = nextChar();
      if (isWhitespace(c)) break;
      for (char stopper : stoppers) {
        if (c == stopper) break loop;
      }
      if (MATCHING_BRACES.containsKey(c)) {
        readParens(true);
      }
      else if (c == '"' || c == '\'') {
        readString(c);
      }
      else {
        myPos++;
      }
    }
  }

  // plain reading

  private void readString(char quote) {
    myPos++;
    while (myPos < myEnd && nextChar() != '\n') {
      char c = nextChar();
      myPos += c == '\\' ? 2 : 1;
      if (c == quote) return;
    }
    myPos = Math.min(myPos, myEnd);
  }

  private String readIdent() {
    int start = myPos;
    while (myPos < myEnd && isIdentPart(nextChar())) myPos++;
    return myBuffer.subSequence(start, myPos).toString();
  }

  private void readAttributeName() {
    while (myPos < myEnd && (isIdentPart(nextChar()) || nextChar() == ':')) myPos++;
  }

  /** An attribute name right before '=' follows. */
  private boolean isAttributeAhead() {
    int i = 0;
    while (isIdentPart(charAt(i)) || charAt(i) == ':') i++;
    return i > 0 && isIdentStart(charAt(0)) && charAt(i) == '=';
  }

  private boolean isBlankTillLineEnd(int offset) {
    for (char c = charAt(offset); c != '\n' && c != 0; c = charAt(++offset)) {
      if (!isWhitespace(c)) return false;
    }
    return true;
  }

  private void toLineEnd() {
    while (myPos < myEnd && nextChar() != '\n') myPos++;
  }

  private void skipWhitespace() {
    while (myPos < myEnd && isWhitespace(nextChar())) myPos++;
  }

  private void skipSpaces() {
    while (myPos < myEnd && isWhitespace(nextChar()) && nextChar() != '\n') myPos++;
  }

  private static boolean isWhitespace(char c) {
    return c == ' ' || c == '\t' || c == '\n' || c == '\r';
  }

  private static boolean isIdentStart(char c) {
    return Character.isLetter(c) || c == '_';
  }

  private static boolean isIdentPart(char c) {
    return Character.isLetterOrDigit(c) || c == '_' || c == '-';
  }
}
