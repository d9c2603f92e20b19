/*
 * Holds the name under which the plugin registers its extension.
 */
package ga.csys.tooling

class TemplateExtension {

    public static final NAME = 'commitChecker'

}
