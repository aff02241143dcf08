package com.fennorix.engine.text;

import com.fennorix.engine.core.SystemFacade;

/** Utilitários estáticos de texto: troca de pares de valores e
 *  substituição do padrão {@code playerName}. */
public final class PlayerTextUtil {

    /** Troca {@code 0<->1}, {@code 2<->3}; qualquer outro valor vira
     *  {@code -1}. */
    public static byte swapPairs(byte direction) {
        // Stays -1 when no case matches, so for example 4 or -1 both give -1.
        byte opposite = -1;
        switch (direction) {
        case 0:
            opposite = 1;
            break;
        case 1:
            opposite = 0;
            break;
        case 2:
            opposite = 3;
            break;
        case 3:
            opposite = 2;
            break;
        }
        return opposite;
    }

    /** Substitui as ocorrências de {@code "playerName"} pelo nome atual
     *  do jogador (obtido via {@link SystemFacade#getPlayerName()}). Retorna a string
     *  inalterada se o padrão não ocorrer. */
    public static String replacePlayerName(String input) {
        // The contains check skips the name lookup when the pattern is absent; replace is literal
        // and covers every occurrence.
        return input.contains("playerName")
                ? input.replace("playerName", SystemFacade.getInstance().getPlayerName())
                : input;
    }
}
