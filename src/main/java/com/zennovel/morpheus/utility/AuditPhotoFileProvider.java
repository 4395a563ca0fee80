package com.zennovel.morpheus.utility;

import androidx.core.content.FileProvider;

/**
 * Used to secure sharing photos outside the app
 */
public class AuditPhotoFileProvider extends FileProvider {
}
