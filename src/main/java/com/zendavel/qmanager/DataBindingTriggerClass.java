/*
 * Declares an empty public class with no fields or methods.
 */
package com.zendavel.qmanager;

public class DataBindingTriggerClass {
    //DO NOT DELETE THIS CLASS
    //This is a trigger for databinding compiler
}
