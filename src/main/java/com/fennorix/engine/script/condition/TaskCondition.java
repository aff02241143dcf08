/*
 * Condition that compares a task's value from game data with a stored byte, using MathUtil.compare
 * and a stored operator.
 */
package com.fennorix.engine.script.condition;

import com.fennorix.engine.gamedata.Task;
import com.fennorix.engine.game.script.ActionContext;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.events.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class TaskCondition extends ScriptCondition {

    private short taskIndex;
    private byte operator;
    private byte value;

    @Override
    public final void read(DataInputStream in) throws IOException {
        // Record layout is 4 bytes: task index short, operator byte, value byte.
        this.taskIndex = in.readShort();
        this.operator = in.readByte();
        this.value = in.readByte();
    }

    @Override
    public final boolean evaluate(ActionContext context) {
        // The entry is cast to Task; an out-of-range index or an entry of another type throws, and
        // evaluate does not catch it.
        Task task = (Task) gameData.getTasks()[this.taskIndex];
        return MathUtil.compare(task.getValue(), this.operator, this.value);
    }

    /**
     * Returns a description of this object
     *
     * @return string description of this object
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
