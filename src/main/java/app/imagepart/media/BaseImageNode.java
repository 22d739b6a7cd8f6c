/*
 * Abstract base for image nodes that adds nothing to BaseNode but the constructor.
 */
package app.imagepart.media;

import app.watchface.model.BaseNode;
import app.watchface.model.DrawNode;

public abstract class BaseImageNode extends BaseNode
{
	public BaseImageNode(final DrawNode node) {
		super(node);
	}
}
