/*
 * Runnable that calls resetHeader on the ToolBarListView given at construction, so the reset can
 * be posted or scheduled as a task.
 */
package framework;

class ToolBarRunnable
    implements Runnable
{

    ToolBarRunnable(ToolBarListView toolbarlistview)
    {
        toolBarList = toolbarlistview;
    }

    public void run()
    {
        toolBarList.resetHeader();
    }

    final ToolBarListView toolBarList;
}
