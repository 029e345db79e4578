/*
 * A runtime-retained scope annotation that is itself marked with the Singleton scope.
 */
package com.calrovo.IdeaMapping.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;
import javax.inject.Singleton;

@Scope
@Singleton
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
