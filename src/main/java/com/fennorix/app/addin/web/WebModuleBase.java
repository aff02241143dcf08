/*
 * Empty abstract base with no members; MediaController extends it.
 */
package com.fennorix.app.addin.web;

public abstract class WebModuleBase {
}
