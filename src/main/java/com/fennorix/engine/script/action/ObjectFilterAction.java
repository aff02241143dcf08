/*
 * Scans the sprites of the anchor's layer for the first one that passes a type filter and a set of
 * rules. It registers that sprite with the executing actor as the clone for a chosen context
 * actor. read builds the rule list from type bytes. reset takes the layer's sprite list, resolves
 * the context sibling and initialises every rule. execute walks the list. pause drops the rules,
 * leaving the checks array null.
 */
package com.fennorix.engine.script.action;

import com.fennorix.common.io.Disposable;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.actor.base.ActorGroup;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ObjectFilterAction extends AiTerminal implements Disposable {

    /**
     * Actor under which a match is registered; null means the executing actor.
     */
    private Actor context;
    private short targetId;
    private byte matchType;
    private byte matchValue;
    private byte combineMode;
    private ObjectCheck[] checks;
    private ArrayList objects;

    @Override
    public final void reset(Actor anchor) {
        super.reset(anchor);
        // Must follow read, because the rule loop below uses the checks array that read builds.
        this.objects = anchor.getLayer().getSpriteList();
        this.context = findSibling(anchor, this.targetId);
        ObjectCheck[] rules = this.checks;
        for (int i = 0; i < rules.length; i++) {
            rules[i].init(anchor);
        }
    }

    @Override
    public final void read(DataInputStream stream) throws IOException {
        this.targetId = stream.readShort();
        this.matchType = stream.readByte();
        // matchValue is in the stream only for type 7; for other types it keeps its prior value
        // and execute does not consult it.
        if (this.matchType == 7) {
            this.matchValue = stream.readByte();
        }
        this.combineMode = stream.readByte();
        short ruleCount = stream.readShort();
        this.checks = new ObjectCheck[ruleCount];
        for (int i = 0; i < ruleCount; i++) {
            // Rule type 0 makes a ValueCheck and type 1 a FlagCheck; each rule reads its own
            // fields right after its type byte.
            switch (stream.readByte()) {
                case 0:
                    this.checks[i] = new ValueCheck(this, this);
                    break;
                case 1:
                    this.checks[i] = new FlagCheck(this, this);
                    break;
                default:
                    break;
            }
            this.checks[i].read(stream);
        }
    }

    @Override
    public final int execute(Actor source) {
        Actor result = this.context == null ? source : this.context;
        Iterator it = this.objects.iterator();
        while (it.hasNext()) {
            boolean match;
            Actor candidate = (Actor) it.next();
            int j;
            // -1 accepts every sprite; otherwise stats[0] must equal matchType, and for type 7 the
            // candidate is cast to ActorGroup and its status byte is also tested.
            if (this.matchType == -1) {
                match = true;
            } else if (candidate.stats[0] == this.matchType) {
                switch (this.matchType) {
                    case 7:
                        switch (this.matchValue) {
                            // -3 accepts any non-negative status, -2 accepts any status, and other
                            // values need an exact match; for example, matchValue 4 passes only a
                            // group whose status is 4.
                            case -3:
                                match = ((ActorGroup) candidate).getStatusByte() >= 0;
                                break;
                            case -2:
                                match = true;
                                break;
                            default:
                                match = this.matchValue == ((ActorGroup) candidate).getStatusByte();
                                break;
                        }
                        break;
                    default:
                        match = true;
                        break;
                }
            } else {
                match = false;
            }
            if (!match) {
                continue;
            }
            // mode 0: every check must pass on the candidate; mode 1: any check passing on the source is enough
            switch (this.combineMode) {
                // With no rules, mode 0 matches every candidate that passed the type filter, mode
                // 1 matches none, and other modes never match.
                case 0:
                    match = true;
                    for (j = 0; j < this.checks.length; j++) {
                        if (!this.checks[j].check(candidate)) {
                            match = false;
                            break;
                        }
                    }
                    break;
                case 1:
                    match = false;
                    for (j = 0; j < this.checks.length; j++) {
                        if (this.checks[j].check(source)) {
                            match = true;
                            break;
                        }
                    }
                    break;
                default:
                    match = false;
                    break;
            }
            if (match) {
                // Only the first match is registered, because the loop stops here.
                source.registerClone(result, candidate);
                break;
            }
        }
        return 0;
    }

    @Override
    public final void pause() {
        super.pause();
        for (int i = 0; i < this.checks.length; i++) {
            this.checks[i] = null;
        }
        this.checks = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
