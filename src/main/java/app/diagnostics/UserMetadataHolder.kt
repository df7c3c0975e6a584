package app.diagnostics

import app.diagnostics.metadata.UserMetadata

/**
 * Holds a reference to the given [UserMetadata].
 */
class UserMetadataHolder(
  private val userMetadata: UserMetadata
)
