package com.fennorix.engine.text;

import com.fennorix.engine.core.SystemFacade;

/** Utilitários estáticos de texto: troca de pares de valores e
 *  substituição do padrão {@code playerName}. */
public final class PlayerTextUtil {

    /** Troca {@code 0<->1}, {@code 2<->3}; qualquer outro valor vira
     *  {@code -1}. */
    public static byte swapPairs(byte b0) {
        byte b1 = -1;
        switch (b0) {
        case 0:
            b1 = 1;
            break;
        case 1:
            b1 = 0;
            break;
        case 2:
            b1 = 3;
            break;
        case 3:
            b1 = 2;
            break;
        }
        return b1;
    }

    /** Substitui as ocorrências de {@code "playerName"} pelo nome atual
     *  do jogador (obtido via {@link SystemFacade#getPlayerName()}). Retorna a string
     *  inalterada se o padrão não ocorrer. */
    public static String replacePlayerName(String input) {
        return input.contains("playerName")
                ? input.replace("playerName", SystemFacade.getInstance().getPlayerName())
                : input;
    }
}
