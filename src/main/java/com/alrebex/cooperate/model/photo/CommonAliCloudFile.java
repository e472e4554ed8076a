/*
 * Adds nothing; it only makes the abstract cloud file model instantiable.
 */
package com.alrebex.cooperate.model.photo;

import com.alrebex.cooperate.model.photo.base.AbstractAlibabaCloudFile;

public class CommonAliCloudFile extends AbstractAlibabaCloudFile {
}
