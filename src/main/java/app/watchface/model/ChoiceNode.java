/*
 * A draw node that shows one of its children at a time. A DefaultChoiceNode child is always kept
 * last in the list. Every added child gets a change listener; while this node is active, that
 * listener starts a 1 ms OneShotUiTimer unless one is already pending. Several changes in a row
 * are therefore settled once, on the main thread, by OneShotUiTimer. Drawing and visiting then use
 * only the first active child.
 */
package app.watchface.model;

import android.util.Log;

import app.watchface.viewer.data.source.ResourceKey;
import app.text.model.PaintStyle;
import app.text.model.TextNode;
import app.ui.timer.OneShotUiTimer;
import app.ui.timer.UiTimerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class ChoiceNode extends DrawNode {
    public Map<String, ResourceKey> conditionMap = new HashMap<>();
    public DefaultChoiceNode defaultNode = null;
    /**
     * One holder per node, so at most one settling timer is pending for this node at a time.
     */
    public final UiTimerHolder timerHolder = new ConditionTimerHolder(this);

    // 타이머가 소속 Condition 노드에 접근할 수 있도록 노드를 들고 있는 홀더
    public static class ConditionTimerHolder extends UiTimerHolder {
        public final ChoiceNode choiceNode;

        ConditionTimerHolder(ChoiceNode choiceNode) {
            this.choiceNode = choiceNode;
        }
    }

    public ChoiceNode(DrawNode parent) {
        super(parent);
    }

    public static DefaultChoiceNode getDefaultNode(ChoiceNode choiceNode) {
        return choiceNode.defaultNode;
    }

    @Override
    public void addChild(DrawNode child) {
        // A second default child is logged and dropped; it is not added and gets no listener.
        if (child instanceof DefaultChoiceNode) {
            if (defaultNode != null) {
                Log.e("Watch:Condition", "Condition already have default node. It will be ignored.");
                return;
            }
            defaultNode = (DefaultChoiceNode) child;
        }
        // When the last child is the default, the new child goes just before it. Adding A, then
        // Default, then B gives [A, B, Default].
        if (children.size() > 0 && (children.get(children.size()-1) instanceof DefaultChoiceNode)) {
            children.add(children.size()-1, child);
        }else {
            children.add(child);
        }
        ChangeListener listener = new ChangeListener() {
            public void onChanged(DrawNode node) {
                if (ChoiceNode.this.isActive()) {
                    if (ChoiceNode.this.timerHolder.timer == null) {
                        ChoiceNode.this.timerHolder.timer = new OneShotUiTimer(timerHolder, 1L);
                        ChoiceNode.this.timerHolder.timer.start();
                    }
                }
            }
        };
        child.listeners.add(listener);
    }

    @Override
    public ArrayList<TextNode> collectViews(DrawVisitor painter, Predicate<DrawNode> condition, PaintStyle paintStyle) {
        // Returns null when this node fails the condition or no child is active.
        if (condition.test(this)) {
            // 현재 Enable인 노드를 찾는다.
            for (DrawNode child: children) {
                if (child.isActive()) {
                    return child.collectViews(painter, condition, paintStyle);
                }
            }
        }
        return null;
    }

    @Override
    public void visit(NodeVisitor visitor, Predicate<DrawNode> condition) {
        if (condition.test(this)) {
            // visitor.visit의 리턴은 무시하고, 현재 Enable인 첫 자식만 방문한다.
            visitor.accept(this);
            for (DrawNode child : children) {
                if (child.isActive()) {
                    child.visit(visitor, condition);
                    break;
                }
            }
        }
    }
}
