package com.google.tv.dataitem.element;

/**
 * Maps {@link MediaElement} implementations to instances for testing.
 *
 *
 */
public interface MediaElementMockFactory {

    /**
     * Get the {@link MediaElement} interface that the provided mock implements
     * @param element The mock implementation
     * @return The interface that the mock implements
     */
    Class<? extends MediaElement> getInterface(MediaElement element);

    /**
     * Builds and returns {@link MediaElement} that implements only the provided interface.
     *
     * @param interfaceClass The interface that represents the returned element's capabilities.
     */
    MediaElement build(Class<? extends MediaElement> interfaceClass);

}
