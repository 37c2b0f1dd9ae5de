/*
 * Runtime-retained javax.inject scope annotation; ActivityComponent is declared in this scope.
 */
package com.valdalix.stick.meecaastickapp.injector;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface Activity {
}
