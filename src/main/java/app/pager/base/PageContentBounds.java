/*
 * A page scroll listener that also reports the four edges of its content.
 */
package app.pager.base;

public interface PageContentBounds extends PageScrollListener {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
