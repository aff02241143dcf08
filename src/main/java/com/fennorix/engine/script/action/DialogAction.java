/*
 * Shows a UI dialog loaded from a resource named after its id and then, depending on the type,
 * hides or closes the game form. It uses no actor and resolves nothing at reset.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.ai.AiTerminal;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.ui.UIAddin;

import java.io.DataInputStream;
import java.io.IOException;

public class DialogAction extends AiTerminal implements Disposable {

    private byte dialogType;
    private short dialogId;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
    }

    @Override
    public final void read(DataInputStream in) throws IOException {
        this.dialogType = in.readByte();
        this.dialogId = in.readShort();
    }

    @Override
    public final int execute(Actor source) {
        // The name is the short id plus the suffix, so id 12 loads 12.u; the dialog is shown
        // before any change to the form.
        UIAddin.getInstance().createDialog(this.dialogId + ".u").showDialog();
        int result = 0;
        SystemFacade system = SystemFacade.getInstance();
        switch (this.dialogType) {
            case 1:
                system.getGameForm().hide();
                break;

            case 2:
                system.getGameForm().close();
                // Only this case reports 1 to the caller; hiding and all other types return 0.
                result = 1;
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
