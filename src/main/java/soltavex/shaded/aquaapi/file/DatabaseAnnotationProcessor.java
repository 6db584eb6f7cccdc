/*
 * At compile time, checks each element marked with DatabaseSerializable against the Java types
 * allowed for its declared SQL type name. Those allowed types are the class literals in an
 * AllowedTypes annotation on a field of a nested Defaults type inside DatabaseEncoders, which sits
 * in the same package as DatabaseSerializable. A compile error is raised when the element's type
 * matches none of them, while unknown type names and empty lists pass without a check.
 */
package soltavex.shaded.aquaapi.file;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Messager;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;
import javax.tools.Diagnostic;

@SupportedAnnotationTypes({"soltavex.shaded.aquaapi.file.DatabaseSerializable", "soltavex.shaded.aquaapi.file.AllowedTypes"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class DatabaseAnnotationProcessor extends AbstractProcessor {

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        Messager messager = processingEnv.getMessager();

        for (Element element : roundEnv.getElementsAnnotatedWith(DatabaseSerializable.class)) {
            DatabaseSerializable annotation = element.getAnnotation(DatabaseSerializable.class);
            String type = annotation.type();
            String javaType = element.asType().toString();
            List<TypeMirror> allowedTypes = getAllowedTypes(element, type);
            // Null means no Defaults field carries the annotation's type name, so an unrecognised
            // SQL type is never reported.
            if (allowedTypes != null) {
                try {
                    // An empty list passes silently, for example when the Defaults field lacks
                    // AllowedTypes or leaves value unset, because getElementValues returns only
                    // explicitly written values.
                    if(allowedTypes.size() > 0) {
                        boolean isValid = false;
                        for (TypeMirror allowedType : allowedTypes) {
                            // Only the string forms are compared, ignoring case, so a field of
                            // type java.util.List<java.lang.String> does not match an allowed
                            // java.util.List.
                            if(allowedType.toString().equalsIgnoreCase(javaType)) {
                                isValid = true;
                                break;
                            }
                        }
                        if(!isValid) {
                            messager.printMessage(Diagnostic.Kind.ERROR, "Unsupported SQL type " + type + " for JVM type " + javaType, element);
                        }
                    }
                } catch (NullPointerException ignored) {}
            }
        }

        // Returning false leaves these annotations unclaimed, so other processors can still see
        // them.
        return false;
    }

    private List<TypeMirror> getAllowedTypes(Element self, String type) {
        // Searches the package of DatabaseSerializable for DatabaseEncoders, whatever other
        // annotations the element carries before it.
        for(Element element : processingEnv.getElementUtils().getPackageOf(processingEnv.getElementUtils().getTypeElement(DatabaseSerializable.class.getCanonicalName())).getEnclosedElements()) {
            if(element.getSimpleName().contentEquals("DatabaseEncoders")) {
                for(Element inner : element.getEnclosedElements()) {
                    if(inner.getSimpleName().contentEquals("Defaults")) {
                        for(Element field : inner.getEnclosedElements()) {
                            // The annotation's type is upper-cased with Locale.ROOT, so "varchar"
                            // looks up a field named VARCHAR on any build machine, and Defaults
                            // field names must be upper case.
                            if(field.getSimpleName().contentEquals(type.toUpperCase(Locale.ROOT))) {
                                return getClassArrayValueFromAnnotation(field, AllowedTypes.class, "value");
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    // Class values are read through annotation mirrors, since calling a Class-returning member of
    // an annotation obtained with getAnnotation throws MirroredTypesException during processing.
    private List<TypeMirror> getClassArrayValueFromAnnotation(Element element, Class<? extends Annotation> annotation, String paramName) {
        Elements elements = processingEnv.getElementUtils();
        Types types = processingEnv.getTypeUtils();
        List<TypeMirror> values = new ArrayList<>();
    
        for (AnnotationMirror am : element.getAnnotationMirrors()) {
            // Check the annotation against the one we're looking for
            if (types.isSameType(am.getAnnotationType(), elements.getTypeElement(annotation.getCanonicalName()).asType())) {
                for (Map.Entry<? extends ExecutableElement, ? extends AnnotationValue> entry : am.getElementValues().entrySet()) {
                    if (paramName.equals(entry.getKey().getSimpleName().toString())) {
                        @SuppressWarnings("unchecked")
                        List<AnnotationValue> classesTypes = (List<AnnotationValue>) entry.getValue().getValue();
                        for (AnnotationValue next : classesTypes) {
                            values.add((TypeMirror) next.getValue());
                        }
                    }
                }
            }
        }
        return values;
    }
}
