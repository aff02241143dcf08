package com.fennorix.engine.script.action;

import com.fennorix.common.lifecycle.Disposable;
import com.fennorix.events.MathUtil;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.actor.base.Actor;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.engine.ai.AiTerminal;

import java.io.DataInputStream;
import java.io.IOException;

public class ScriptCallAction extends AiTerminal implements Disposable {

    private String functionName;
    private Object[] args;
    private String[] argStrings;
    private ScriptHost scriptEngine;

    public ScriptCallAction() {
        scriptEngine = SystemFacade.getInstance().getEventAddin();
    }

    @Override
    public final void init( Actor dao ) {
        super.init( dao );
    }

    @Override
    public final void read( DataInputStream is ) throws IOException {
        int id = is.readInt();
        String text = SystemFacade.getInstance().getText( id );
        String[] parts = text.split( "," );
        functionName = parts[ 0 ].trim();
        if( functionName.charAt( 0 ) == ( 0xFEFF ) ) {
            functionName = functionName.substring( 1 );
        }
        args = new Object[ parts.length - 1 ];
        argStrings = new String[ parts.length - 1 ];
        for( int i = 0; i < parts.length - 1; i++ ) {
            argStrings[ i ] = parts[ i + 1 ].trim();
            if( MathUtil.isInteger( argStrings[ i ] ) ) {
                args[ i ] = Integer.parseInt( argStrings[ i ] );   
            } else {
                args[ i ] = argStrings[ i ];
            }
        }
    }

    @Override
    public final int execute( Actor dao ) {
        try {
            if( argStrings.length > 0 ) {
                for( int i=0; i < argStrings.length; i++ ) {
                    String s = argStrings[ i ].toString();
                    if( s.equals( "this" ) ) {
                        args[ i ] = dao;
                    } else if( s.equals( "true" ) ) {
                        args[ i ] = true;
                    } else if( s.equals( "false" ) ) {
                        args[ i ] = false;
                    }
                }
            }

            scriptEngine.invoke( functionName, args );
        } catch( Exception e ) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void pause() {
        super.pause();

        for (int i = 0; i < args.length; i++) {
            args[ i ] = null;
            argStrings[ i ] = null;
        }
        args = null;
        argStrings = null;
        scriptEngine = null;
        functionName = null;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
