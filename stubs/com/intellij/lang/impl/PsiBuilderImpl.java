// Stand-in for the IDE platform's tree builder: lexes the whole text first, then builds the tree from the done markers.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

public class PsiBuilderImpl implements PsiBuilder {
  private final ParserDefinition myDefinition;
  private final TokenSet mySkipped;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<String> myTexts = new ArrayList<>();
  private final List<MarkerImpl> myMarkers = new ArrayList<>();
  private int myCurrent;
  private int myConsumedEnd;

  public PsiBuilderImpl(ParserDefinition definition, Lexer lexer, CharSequence text) {
    myDefinition = definition;
    mySkipped = TokenSet.orSet(definition.getWhitespaceTokens(), definition.getCommentTokens());
    for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
      myTypes.add(lexer.getTokenType());
      myTexts.add(lexer.getTokenText());
    }
    skipWhitespace();
  }

  private void skipWhitespace() {
    while (myCurrent < myTypes.size() && mySkipped.contains(myTypes.get(myCurrent))) myCurrent++;
  }

  @Override
  public IElementType getTokenType() {
    return eof() ? null : myTypes.get(myCurrent);
  }

  @Override
  public String getTokenText() {
    return eof() ? null : myTexts.get(myCurrent);
  }

  @Override
  public void advanceLexer() {
    if (eof()) return;
    myConsumedEnd = ++myCurrent;
    skipWhitespace();
  }

  @Override
  public boolean eof() {
    return myCurrent >= myTypes.size();
  }

  @Override
  public Marker mark() {
    MarkerImpl marker = new MarkerImpl(myMarkers.isEmpty() ? 0 : myCurrent, myMarkers.size());
    myMarkers.add(marker);
    return marker;
  }

  /** The first marker is the root: it spans every token, leading and trailing whitespace included. */
  @Override
  public ASTNode getTreeBuilt() {
    List<MarkerImpl> done = new ArrayList<>();
    for (MarkerImpl marker : myMarkers) if (marker.myType != null) done.add(marker);
    if (done.isEmpty() || done.get(0).myIndex != 0) throw new IllegalStateException("The root marker is not done");
    done.get(0).myEnd = myTypes.size();
    done.sort(Comparator.<MarkerImpl>comparingInt(m -> m.myStart).thenComparing(m -> -m.myEnd).thenComparingInt(m -> m.myIndex));
    Deque<CompositeElement> open = new ArrayDeque<>();
    Deque<Integer> ends = new ArrayDeque<>();
    CompositeElement root = null;
    int next = 0;
    for (int token = 0; token <= myTypes.size(); token++) {
      while (!ends.isEmpty() && ends.peek() == token) close(open, ends);
      while (next < done.size() && done.get(next).myStart == token) {
        MarkerImpl marker = done.get(next++);
        CompositeElement node = new CompositeElement(marker.myType);
        if (open.isEmpty()) root = node;
        else open.peek().rawAddChild(node);
        open.push(node);
        ends.push(marker.myEnd);
        if (marker.myEnd == token) close(open, ends);
      }
      if (token < myTypes.size() && !open.isEmpty()) open.peek().rawAddChild(new LeafPsiElement(myTypes.get(token), myTexts.get(token)));
    }
    return root;
  }

  private void close(Deque<CompositeElement> open, Deque<Integer> ends) {
    CompositeElement node = open.pop();
    ends.pop();
    // PSI for each inner node is created here, while the tree is built; the platform creates a
    // node's PSI lazily, when it is first asked for.
    if (!open.isEmpty()) node.setPsi(myDefinition.createElement(node));
  }

  private final class MarkerImpl implements Marker {
    private final int myStart;
    private final int myIndex;
    private int myEnd;
    private IElementType myType;

    private MarkerImpl(int start, int index) {
      myStart = start;
      myIndex = index;
    }

    @Override
    public void done(IElementType type) {
      myType = type;
      // The platform's builder reports an error when a marker started after this one is still
      // neither done nor dropped; this stub makes no such nesting check.
      myEnd = Math.max(myStart, myConsumedEnd);
    }

    @Override
    public void drop() {
      myMarkers.remove(this);
    }
  }
}
