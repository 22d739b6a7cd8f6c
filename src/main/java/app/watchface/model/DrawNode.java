/*
 * Tree of drawable nodes in which each node adds itself to its parent's child list when it is
 * built, so children keep creation order. The traversals differ in order and pruning: visit goes
 * parent first, and the visitor can skip a subtree; visitReverse and visitWithMatrix go children
 * first, from the last child to the first; the collect methods join the children's results. Hiding
 * or showing a node with setVisible passes an active flag down the tree, calling onStateChanged
 * and the change listeners on the way. invalidate and notifyCallback ask the viewer callback to
 * redraw, but only for nodes that are visible and active.
 */
package app.watchface.model;

import android.graphics.Matrix;

import app.draw.commands.DrawCommand;
import app.draw.shape.GradientPaint;
import app.text.model.PaintStyle;
import app.text.model.TextNode;

import watchface.viewer.ViewerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;
import java.util.function.Predicate;

public abstract class DrawNode {
  public String name;
  public List<DrawNode> children;
  public DrawNode parent;
  public boolean visible;
  public boolean active;
  public List<ChangeListener> listeners;
  public ViewerCallback callback;

  public void onStateChanged() {
  }

  /**
   * Nothing happens without a callback or while the node is hidden or inactive.
   */
  public void notifyCallback() {
    if (callback != null && isActive()) {
      callback.invalidate();
    }
  }

  public void invalidate() {
    notifyCallback();
  }

  public boolean isReady() {
    return true;
  }

  /**
   * addChild runs here, before any subclass constructor body, so the parent sees the child before
   * its subclass fields are set.
   */
  public DrawNode(final DrawNode parent) {
    this.children = new ArrayList<>();
    this.visible = true;
    this.active = true;
    this.listeners = new ArrayList<>();
    this.callback = null;
    this.parent = parent;
    if (parent != null) {
      parent.addChild(this);
    }
  }

  /**
   * The base node adds nothing of its own and returns its children's results in child order,
   * skipping null ones. If the filter rejects this node, the result is an empty list and the
   * children are not visited.
   */
  public ArrayList<DrawCommand> collectValues(DrawVisitor visitor, Predicate<DrawNode> filter, GradientPaint paint) {
    ArrayList<DrawCommand> v = new ArrayList<>();
    if (filter.test(this)) {
      for (DrawNode c : children) {
        ArrayList<DrawCommand> childRes = c.collectValues(visitor, filter, paint);
        if (childRes != null) {
          v.addAll(childRes);
        }
      }
    }
    return v;
  }

  /**
   * Same walk as collectValues, for text nodes.
   */
  public ArrayList<TextNode> collectViews(DrawVisitor visitor, Predicate<DrawNode> filter, PaintStyle paint) {
    ArrayList<TextNode> v = new ArrayList<>();
    if (filter.test(this)) {
      for (DrawNode c : children) {
        ArrayList<TextNode> childRes = c.collectViews(visitor, filter, paint);
        if (childRes != null) {
          v.addAll(childRes);
        }
      }
    }
    return v;
  }

  /**
   * Parent first, children in list order; if the filter or the visitor returns false, the whole
   * subtree is skipped.
   */
  public void visit(NodeVisitor visitor, Predicate<DrawNode> filter) {
    if (filter.test(this) && visitor.accept(this)) {
      ListIterator<DrawNode> it = children.listIterator();
      while (it.hasNext()) {
        it.next().visit(visitor, filter);
      }
    }
  }

  /**
   * Children go from last to first, then this node, so the first child is applied last. A
   * renderable node pushes the top matrix times its localMatrix; for a top M and local L, it and
   * its children see M·L. A non-renderable node gets the top matrix unchanged. The stack must hold
   * at least one matrix on entry, and it has the same depth on exit.
   */
  public void visitWithMatrix(MatrixVisitor visitor, Predicate<DrawNode> filter, Stack<Matrix> matrices) {
    if (filter.test(this)) {
      if (this.isRenderable()) {
        Matrix view = new Matrix(matrices.peek());
        view.preConcat(((EffectView) this).localMatrix);
        matrices.push(view);
      }
      ListIterator<DrawNode> it = children.listIterator(children.size());
      while (it.hasPrevious()) {
        it.previous().visitWithMatrix(visitor, filter, matrices);
      }
      Matrix tmp = isRenderable() ? matrices.pop() : matrices.peek();
      if (filter.test(this)) {
        visitor.apply(this, tmp);
      }
    }
  }

  /**
   * Children-first order, from the last child to the first; the visitor's result is ignored, so it
   * cannot prune.
   */
  public void visitReverse(NodeVisitor visitor, Predicate<DrawNode> filter) {
    if (filter.test(this)) {
      ListIterator<DrawNode> it = children.listIterator(children.size());
      while (it.hasPrevious()) {
        it.previous().visitReverse(visitor, filter);
      }
      if (filter.test(this)) {
        visitor.accept(this);
      }
    }
  }

  public void addChild(final DrawNode child) {
    children.add(child);
  }

  public boolean isRenderable() {
    return false;
  }

  public final void setChildrenActive(final boolean active) {
    for (DrawNode c : this.children) {
      // Every child gets the flag, but only visible children recurse and notify. Grandchildren
      // become active only if the flag is true and this node is visible.
      c.active = active;
      if (c.visible) {
        // onStateChanged runs before the descendants are updated; the change listeners run after.
        c.onStateChanged();
        c.setChildrenActive(active && this.visible);
        c.notifyListeners();
      }
    }
  }

  /**
   * A node counts as active only when it is both visible and flagged active.
   */
  public boolean isActive() {
    return visible && active;
  }

  public final void notifyListeners() {
    for (ChangeListener c : listeners) {
      c.onChanged(this);
    }
  }

  /**
   * forced skips the active check but still needs a callback.
   */
  public void invalidate(boolean forced) {
    if (callback != null) {
      if (forced || isActive()) {
        callback.invalidate();
      }
    }
  }

  /**
   * Setting the same value does nothing, so no notices are repeated. For example, hiding a node
   * sets every child inactive, and each visible child then passes false on to its own children.
   */
  public final void setVisible(final boolean visibility) {
      if (this.visible != visibility) {
          this.visible = visibility;
          this.onStateChanged();
          setChildrenActive(visibility);
          this.notifyListeners();
      }
  }
}
