/*
 * Keeps the child groups of a container element; releaseChildren destroys each non-null child and
 * then empties the list.
 */
package kr.pridero.ui;

import java.util.ArrayList;

public abstract class ContainerElement extends ComponentBase
{
	protected ArrayList<GroupView> children = new ArrayList<GroupView>();

	public void addChild(GroupView _child)
	{
		children.add(_child);
	}
	
	public void releaseChildren()
	{
		for(GroupView child : children)
		{
			if(null != child)
			{
				child.destroy();
			}
		}
		children.clear();
	}
}
