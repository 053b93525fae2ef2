/*
 * Stand-in for the AppMediation ads SDK (an ad service): an ad that failed.
 */
package com.appmediation.sdk.models;

public class AMError {
}
