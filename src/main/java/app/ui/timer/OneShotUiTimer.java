/*
 * Settles which children of a ChoiceNode are shown, running once on the main thread after its
 * delay. The first visible child stays, every later child is hidden, and the default node is shown
 * when no child was visible. Clearing owner.timer at the end lets ChoiceNode schedule the next
 * settle.
 */
package app.ui.timer;

import app.watchface.model.ChoiceNode;
import app.watchface.model.DrawNode;

public class OneShotUiTimer extends UiTimer {
    public final UiTimerHolder owner;

    public OneShotUiTimer(UiTimerHolder owner, long interval) {
        super(interval);
        this.owner = owner;
    }

    @Override
    public void onTick() {
        // The owner must be a ChoiceNode.ConditionTimerHolder; any other holder makes this cast
        // throw.
        ChoiceNode.ConditionTimerHolder conditionSet = (ChoiceNode.ConditionTimerHolder) this.owner;
        boolean condAchieved = false;
        for (DrawNode child : conditionSet.choiceNode.children) {
            if (!condAchieved) {
                if (child.visible) {
                    condAchieved = true;
                }
            }else {
                child.setVisible(false);
            }
        }
        // Example: with children [A, B, Default] where only B is visible, B stays and Default is
        // hidden. If none is visible, Default is made visible.
        if (!condAchieved && ChoiceNode.getDefaultNode(conditionSet.choiceNode) != null) {
            ChoiceNode.getDefaultNode(conditionSet.choiceNode).setVisible(true);
        }
        this.owner.timer = null;
    }
}
