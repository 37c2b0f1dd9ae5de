package com.valdalix.stick.meecaastickapp.utils;

/**
 * Welcome keeps a field of this type but never sets or uses it, so the class has no members.
 */
public class DownloadManager {
}
