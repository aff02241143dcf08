/*
 * Builds AI conditions and terminals by index from two fixed class tables, making a fresh object
 * through the no-argument constructor on every call. createCondition reads firstTypes and casts
 * the result to AiCondition; createTerminal reads secondTypes and casts it to AiTerminal. Each
 * index is a plain array position, so the order of each table is the mapping that callers rely on.
 * pause nulls both tables, after which either create method throws NullPointerException.
 */
package com.fennorix.engine.factory;

import com.fennorix.engine.ai.AiCondition;
import com.fennorix.engine.ai.AiFactory;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.engine.condition.ArrayValueCondition;
import com.fennorix.engine.condition.AngleRangeCondition;
import com.fennorix.engine.condition.AreaCollisionCondition;
import com.fennorix.engine.condition.AttributeCondition;
import com.fennorix.engine.condition.PathEndCondition;
import com.fennorix.engine.condition.StepModeCondition;
import com.fennorix.engine.condition.CellStateCondition;
import com.fennorix.engine.condition.ChanceCondition;
import com.fennorix.engine.condition.DataValueCondition;
import com.fennorix.engine.condition.FlagBitCondition;
import com.fennorix.engine.condition.AnimationFinishedCondition;
import com.fennorix.engine.condition.GridCellCondition;
import com.fennorix.engine.condition.GridOffsetCondition;
import com.fennorix.engine.condition.InputCondition;
import com.fennorix.engine.condition.MouseOverCondition;
import com.fennorix.engine.condition.ValueCompareCondition;
import com.fennorix.engine.condition.CalcCompareCondition;
import com.fennorix.engine.condition.DynamicSpriteCondition;
import com.fennorix.engine.condition.TargetTypeCondition;
import com.fennorix.engine.condition.BaseInfoCondition;
import com.fennorix.engine.condition.VariableCondition;
import com.fennorix.engine.condition.XCoordinateCondition;
import com.fennorix.engine.condition.FrameSetCondition;
import com.fennorix.engine.script.action.AddPropertyAction;
import com.fennorix.engine.script.action.AdjustStatAction;
import com.fennorix.engine.script.action.AdjustValueAction;
import com.fennorix.engine.script.action.DeactivateParticlesAction;
import com.fennorix.engine.script.action.CalcAction;
import com.fennorix.engine.script.action.ComputedAssignment;
import com.fennorix.engine.script.action.DialogAction;
import com.fennorix.engine.script.action.DirectionalMoveAction;
import com.fennorix.engine.script.action.DrawEffectAction;
import com.fennorix.engine.script.action.ExperienceAction;
import com.fennorix.engine.script.action.FlushAction;
import com.fennorix.engine.script.action.MouseMoveAction;
import com.fennorix.engine.script.action.ModifyValue;
import com.fennorix.engine.script.action.ModifyAttribute;
import com.fennorix.engine.script.action.ObjectEffectAction;
import com.fennorix.engine.script.action.ObjectFilterAction;
import com.fennorix.engine.script.action.ObjectRefresh;
import com.fennorix.engine.script.action.OffsetPosition;
import com.fennorix.engine.script.action.PropertyChangeAction;
import com.fennorix.engine.script.action.PathStepAction;
import com.fennorix.engine.script.action.SceneAction;
import com.fennorix.engine.script.action.ScriptCallAction;
import com.fennorix.engine.script.action.SetAnimation;
import com.fennorix.engine.script.action.SetBaseInfoAction;
import com.fennorix.engine.script.action.SetFlagAction;
import com.fennorix.engine.script.action.SetFrameRate;
import com.fennorix.engine.script.action.SetFacing;
import com.fennorix.engine.script.action.SetPath;
import com.fennorix.engine.script.action.SetPositionAction;
import com.fennorix.engine.script.action.SetFrameSet;
import com.fennorix.engine.script.action.MoveAction;
import com.fennorix.engine.script.action.SetState;
import com.fennorix.engine.script.action.ClearTargetAction;
import com.fennorix.engine.script.action.JumpAction;
import com.fennorix.engine.script.action.SetLayerEffects;
import com.fennorix.engine.script.action.ShootAction;
import com.fennorix.engine.script.action.ShowMessage;
import com.fennorix.engine.script.action.SoundPlayAction;
import com.fennorix.engine.script.action.SpawnAction;

public final class AbilityFactory implements AiFactory {

    /**
     * Condition classes by index, 0 to 22: index 0 builds InputCondition and index 22 builds
     * XCoordinateCondition. Inserting or removing an entry shifts every later index, so new types
     * belong at the end to keep existing indices valid.
     */
    private Class[] firstTypes = {
        InputCondition.class,
        BaseInfoCondition.class,
        FlagBitCondition.class,
        DataValueCondition.class,
        ArrayValueCondition.class,
        FrameSetCondition.class,
        AnimationFinishedCondition.class,
        AreaCollisionCondition.class,
        TargetTypeCondition.class,
        ValueCompareCondition.class,
        CalcCompareCondition.class,
        ChanceCondition.class,
        VariableCondition.class,
        PathEndCondition.class,
        GridOffsetCondition.class,
        GridCellCondition.class,
        DynamicSpriteCondition.class,
        CellStateCondition.class,
        MouseOverCondition.class,
        StepModeCondition.class,
        AttributeCondition.class,
        AngleRangeCondition.class,
        XCoordinateCondition.class
    };
    /**
     * Terminal classes by index, 0 to 38: index 0 builds MoveAction and index 38 builds
     * AddPropertyAction. The same ordering rule as for firstTypes holds, because each position is
     * the number that selects its class.
     */
    private Class[] secondTypes = {
        MoveAction.class,
        SetFrameSet.class,
        SetBaseInfoAction.class,
        SetFlagAction.class,
        AdjustStatAction.class,
        PropertyChangeAction.class,
        SpawnAction.class,
        SetFacing.class,
        ExperienceAction.class,
        ComputedAssignment.class,
        CalcAction.class,
        ObjectRefresh.class,
        ObjectFilterAction.class,
        ModifyValue.class,
        OffsetPosition.class,
        SetPath.class,
        PathStepAction.class,
        ObjectEffectAction.class,
        DeactivateParticlesAction.class,
        MouseMoveAction.class,
        DialogAction.class,
        SetLayerEffects.class,
        SetFrameRate.class,
        JumpAction.class,
        SceneAction.class,
        ShootAction.class,
        FlushAction.class,
        SetAnimation.class,
        ShowMessage.class,
        ScriptCallAction.class,
        DrawEffectAction.class,
        ModifyAttribute.class,
        AdjustValueAction.class,
        SoundPlayAction.class,
        SetState.class,
        SetPositionAction.class,
        DirectionalMoveAction.class,
        ClearTargetAction.class,
        AddPropertyAction.class
    };

    @Override
    public final AiCondition createCondition(int _pIndex) {
        // An index below 0 or above 22 throws ArrayIndexOutOfBoundsException here, outside the
        // try, so it reaches the caller.
        Class _pType = firstTypes[_pIndex];
        AiCondition _pCondition = null;
        try {
            // newInstance needs an accessible no-argument constructor. The cast is inside the try,
            // so a missing or failing constructor, or a listed class that is not an AiCondition,
            // ends as a printed trace and a null return.
            _pCondition = (AiCondition) (_pType.newInstance());
        } catch (Exception _pEx) {
            _pEx.printStackTrace();
        }
        return _pCondition;
    }

    @Override
    public final AiTerminal createTerminal(int _pIndex) {
        // Valid indices are 0 to 38; any other index throws ArrayIndexOutOfBoundsException before
        // the try.
        Class _pType = secondTypes[_pIndex];
        AiTerminal _pTerminal = null;
        try {
            // Same rule as createCondition: any exception during creation or the cast yields null,
            // so callers must handle a null terminal.
            _pTerminal = (AiTerminal) (_pType.newInstance());
        } catch (Exception _pEx) {
            _pEx.printStackTrace();
        }
        return _pTerminal;
    }

    @Override
    public final void pause() {
        // Releases the class tables. The factory cannot create anything afterwards, because both
        // lookups dereference a null array.
        firstTypes = null;
        secondTypes = null;
    }
}
