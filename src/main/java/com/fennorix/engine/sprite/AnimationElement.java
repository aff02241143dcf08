/*
 * Abstract Resource subclass that adds no members of its own.
 */
package com.fennorix.engine.sprite;

public abstract class AnimationElement extends Resource
{
}
