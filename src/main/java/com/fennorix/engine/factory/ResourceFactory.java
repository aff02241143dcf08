/*
 * Builds script conditions and actions by index from two fixed class tables, creating a new
 * instance on each call through the no-argument constructor. createCondition reads firstTypes and
 * casts the result to ScriptCondition; createAction reads secondTypes and casts it to
 * ScriptAction. Each index is a plain array position, so table order defines what every index
 * means. Only InstantiationException and IllegalAccessException become a null return; other
 * failures reach the caller. pause drops both tables, and any later create call then throws
 * NullPointerException.
 */
package com.fennorix.engine.factory;

import com.fennorix.engine.script.ScriptAction;
import com.fennorix.engine.script.ScriptCondition;
import com.fennorix.engine.script.ScriptFactory;
import com.fennorix.engine.script.action2.AnimationSetAction;
import com.fennorix.engine.script.action2.ClearScreenAction;
import com.fennorix.engine.script.action2.SelectSpriteAction;
import com.fennorix.engine.script.action2.CameraAction;
import com.fennorix.engine.script.action2.CustomScriptAction;
import com.fennorix.engine.script.action2.EventTriggerAction;
import com.fennorix.engine.script.action2.SetScrollingAction;
import com.fennorix.engine.script.action2.FlagUpdateAction;
import com.fennorix.engine.script.action2.FpsSetAction;
import com.fennorix.engine.script.action2.MessageAction;
import com.fennorix.engine.script.action2.ModifyValueAction;
import com.fennorix.engine.script.action2.MoveEffectAction;
import com.fennorix.engine.script.action2.ComputedAssignmentAction;
import com.fennorix.engine.script.action2.NoOpAction;
import com.fennorix.engine.script.action2.ObjectNameAction;
import com.fennorix.engine.script.action2.ObjectRemoveAction;
import com.fennorix.engine.script.action2.OpenMenuAction;
import com.fennorix.engine.script.action2.PlayAnimationAction;
import com.fennorix.engine.script.action2.PlayEffectAction;
import com.fennorix.engine.script.action2.PlaySoundAction;
import com.fennorix.engine.script.action2.ReportStatisticAction;
import com.fennorix.engine.script.action2.FocusSpriteAction;
import com.fennorix.engine.script.action2.RemoveItemAction;
import com.fennorix.engine.script.action2.SaveFileAction;
import com.fennorix.engine.script.action2.SelectIndexAction;
import com.fennorix.engine.script.action2.SetArrayElementAction;
import com.fennorix.engine.script.action2.SetAttributeAction;
import com.fennorix.engine.script.action2.SetIntPropertyAction;
import com.fennorix.engine.script.action2.SetMapEffectAction;
import com.fennorix.engine.script.action2.PlaceSpriteAction;
import com.fennorix.engine.script.action2.MapShakeAction;
import com.fennorix.engine.script.action2.SetViewportAction;
import com.fennorix.engine.script.action2.ShakeAction;
import com.fennorix.engine.script.action2.ShowDialogAction;
import com.fennorix.engine.script.action2.ShowSpriteListAction;
import com.fennorix.engine.script.action2.SoundStopAction;
import com.fennorix.engine.script.action2.StatModifyAction;
import com.fennorix.engine.script.action2.StatSetAction;
import com.fennorix.engine.script.action2.SwitchSceneAction;
import com.fennorix.engine.script.action2.StartJumpAction;
import com.fennorix.engine.script.action2.ToggleAction;
import com.fennorix.engine.script.action2.UpdateItemAction;
import com.fennorix.engine.script.action2.VariableModifyAction;
import com.fennorix.engine.script.action2.LayerEffectsSetAction;
import com.fennorix.engine.script.condition.CompoundStatCondition;
import com.fennorix.engine.script.condition.TaskCondition;
import com.fennorix.engine.script.condition.DualStatCondition;
import com.fennorix.engine.script.condition.FlagCondition;
import com.fennorix.engine.script.condition.KeyCondition;
import com.fennorix.engine.script.condition.GlobalVariableCondition;
import com.fennorix.engine.script.condition.IndexedDataCondition;
import com.fennorix.engine.script.condition.IndexedValueCondition;
import com.fennorix.engine.script.condition.ItemCountCondition;
import com.fennorix.engine.script.condition.MouseCondition;
import com.fennorix.engine.script.condition.ReleaseCondition;
import com.fennorix.engine.script.condition.StateCondition;
import com.fennorix.engine.script.condition.StatCompareCondition;
import com.fennorix.engine.script.condition.StatusCondition;

public final class ResourceFactory implements ScriptFactory {

    /**
     * Condition classes by index, 0 to 13: 0 builds TaskCondition and 13 builds MouseCondition.
     * Inserting or removing an entry renumbers everything after it, so new types belong at the
     * end.
     */
    private Class[] firstTypes = {
        TaskCondition.class,
        GlobalVariableCondition.class,
        ItemCountCondition.class,
        StatCompareCondition.class,
        FlagCondition.class,
        IndexedDataCondition.class,
        IndexedValueCondition.class,
        StateCondition.class,
        ReleaseCondition.class,
        StatusCondition.class,
        KeyCondition.class,
        DualStatCondition.class,
        CompoundStatCondition.class,
        MouseCondition.class
    };
    /**
     * Action classes by index, 0 to 43: 0 builds ShakeAction, 22 builds NoOpAction and 43 builds
     * CustomScriptAction. The same ordering rule as for firstTypes holds.
     */
    private Class[] secondTypes = {
        ShakeAction.class,
        PlaceSpriteAction.class,
        ObjectRemoveAction.class,
        ReportStatisticAction.class,
        SetAttributeAction.class,
        SetIntPropertyAction.class,
        SetArrayElementAction.class,
        StatSetAction.class,
        ModifyValueAction.class,
        VariableModifyAction.class,
        SetViewportAction.class,
        ShowSpriteListAction.class,
        SwitchSceneAction.class,
        PlayEffectAction.class,
        PlayAnimationAction.class,
        FocusSpriteAction.class,
        SetMapEffectAction.class,
        MapShakeAction.class,
        MessageAction.class,
        CameraAction.class,
        RemoveItemAction.class,
        StatModifyAction.class,
        NoOpAction.class,
        OpenMenuAction.class,
        ComputedAssignmentAction.class,
        LayerEffectsSetAction.class,
        PlaySoundAction.class,
        SaveFileAction.class,
        AnimationSetAction.class,
        ShowDialogAction.class,
        ClearScreenAction.class,
        MoveEffectAction.class,
        UpdateItemAction.class,
        SetScrollingAction.class,
        FpsSetAction.class,
        EventTriggerAction.class,
        ToggleAction.class,
        SelectSpriteAction.class,
        ObjectNameAction.class,
        SoundStopAction.class,
        StartJumpAction.class,
        SelectIndexAction.class,
        FlagUpdateAction.class,
        CustomScriptAction.class
    };

    @Override
    public final ScriptCondition createCondition(int _pIndex) {
        // Indices outside 0 to 13 throw ArrayIndexOutOfBoundsException before the try is entered.
        Class _pType = firstTypes[_pIndex];
        try {
            // The cast runs inside the try, but ClassCastException is not caught, so a listed
            // class that is not a ScriptCondition propagates instead of yielding null. An
            // exception thrown by the constructor also propagates, since Class.newInstance
            // rethrows it unchanged.
            return (ScriptCondition) (_pType.newInstance());
        } catch (InstantiationException _pEx) {
            _pEx.printStackTrace();
        } catch (IllegalAccessException _pEx) {
            _pEx.printStackTrace();
        }
        // Reached only after one of the two caught exceptions, so callers must handle null.
        return null;
    }

    @Override
    public final ScriptAction createAction(int _pIndex) {
        // Indices outside 0 to 43 throw ArrayIndexOutOfBoundsException here.
        Class _pType = secondTypes[_pIndex];
        try {
            // Same failure handling as createCondition: only the two reflective exceptions give
            // null, and a ClassCastException propagates.
            return (ScriptAction) (_pType.newInstance());
        } catch (InstantiationException _pEx) {
            _pEx.printStackTrace();
        } catch (IllegalAccessException _pEx) {
            _pEx.printStackTrace();
        }
        return null;
    }

    @Override
    public final void pause() {
        // After this both lookups dereference null, so the factory cannot be reused.
        firstTypes = null;
        secondTypes = null;
    }
}
