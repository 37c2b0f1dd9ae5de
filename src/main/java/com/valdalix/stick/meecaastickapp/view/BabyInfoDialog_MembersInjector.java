/*
 * Fills BabyInfoDialog's two injected fields from Dagger providers. The constructor keeps the
 * providers. injectMembers rejects null and takes a fresh value from each provider. The static
 * inject methods set a single field from a given provider without a null check on the instance.
 */
package com.valdalix.stick.meecaastickapp.view;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BabyInfoDialog_MembersInjector implements MembersInjector<BabyInfoDialog> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferences.Editor> editorProvider;

  public BabyInfoDialog_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences.Editor> editorProvider) {
    // These asserts run only when the JVM enables assertions. Otherwise a null provider fails
    // later, inside injectMembers.
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert editorProvider != null;
    this.editorProvider = editorProvider;
  }

  public static MembersInjector<BabyInfoDialog> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences.Editor> editorProvider) {
    return new BabyInfoDialog_MembersInjector(sharedPreferencesProvider, editorProvider);
  }

  @Override
  public void injectMembers(BabyInfoDialog instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, so they must not be private. That is why BabyInfoDialog
    // declares them package-visible.
    instance.sharedPreferences = sharedPreferencesProvider.get();
    instance.editor = editorProvider.get();
  }

  public static void injectSharedPreferences(
      BabyInfoDialog instance, Provider<SharedPreferences> sharedPreferencesProvider) {
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  public static void injectEditor(
      BabyInfoDialog instance, Provider<SharedPreferences.Editor> editorProvider) {
    instance.editor = editorProvider.get();
  }
}
