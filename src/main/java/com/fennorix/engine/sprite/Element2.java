package com.fennorix.engine.sprite;

public abstract class Element2 extends Resource
{
}
