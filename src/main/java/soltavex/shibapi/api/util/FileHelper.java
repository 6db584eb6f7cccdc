/*
 * Deletes, lists and names .yml and .json files under a folder. The list methods create the folder
 * first, walk it recursively, and keep regular files whose lowercased path ends with the
 * extension; the name methods reduce each of those paths to its base name.
 */
package soltavex.shibapi.api.util;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class FileHelper {

  public static String YAML_EXTENSION = ".yml";
  public static String JSON_EXTENSION = ".json";

  /**
   * Builds the path by plain concatenation with '/', so the extension passed in must include its
   * leading dot.
   */
  public static boolean deleteFile(String path, String fileName, String extension) {
    File file = new File(path + '/' + fileName + extension);

    return file.delete();
  }

  public static boolean deleteYamlFile(String path, String fileName) {
    return deleteFile(path, fileName, YAML_EXTENSION);
  }

  public static boolean deleteJsonFile(String path, String fileName) {
    return deleteFile(path, fileName, JSON_EXTENSION);
  }

  public static List<Path> getYamlPathsInFolder(final String path) {
    return getPathsInFolder(path, YAML_EXTENSION);
  }

  public static List<Path> getJsonPathsInFolder(final String path) {
    return getPathsInFolder(path, JSON_EXTENSION);
  }

  public static List<String> getYamlFileNamesInFolder(final String path) {
    return getFileNamesInFolder(path, YAML_EXTENSION);
  }

  public static List<String> getJsonFileNamesInFolder(final String path) {
    return getFileNamesInFolder(path, JSON_EXTENSION);
  }

  /**
   * Returns true only when the directories were created just now; it gives false both when the
   * folder already exists and when mkdirs fails.
   */
  public static boolean createDirectoryIfNotExists(final String path) {
    Path directory = Paths.get(path);
    if (!directory.toFile().exists()) {
      return directory.toFile().mkdirs();
    }
    return false;
  }

  public static List<Path> getPathsInFolder(final String path, final String extension) {
    // Creating the folder first lets Files.walk run on a folder that did not exist before, so a
    // missing folder yields an empty list.
    createDirectoryIfNotExists(path);
    List<Path> outputPaths = Lists.newArrayList();
    try (Stream<Path> paths = Files.walk(Paths.get(path))) {
      final List<Path> filePaths = paths.filter(Files::isRegularFile).collect(Collectors.toList());
      for (Path filePath : filePaths) {
        // Only the path is lowercased, so "a.YML" matches ".yml", but an extension passed in
        // uppercase would never match.
        if (filePath.toString().toLowerCase(Locale.ROOT).endsWith(extension)) {
          outputPaths.add(filePath);
        }
      }
      return outputPaths;
    } catch (IOException e) {
      // IO failures during the walk are rethrown unchecked, so callers need no throws clause.
      throw new RuntimeException(e);
    }
  }

  public static List<String> getFileNamesInFolder(final String pathIn, final String extension) {
    createDirectoryIfNotExists(pathIn);
    List<String> outputNames = Lists.newArrayList();
    for (Path path : getPathsInFolder(pathIn, extension)) {
      final String[] filePathSplit = path.toString().split("/");
      // Takes the last '/' segment and keeps the text before its first dot, so
      // "config/x/tasks/a.b.yml" gives "a".
      final String fileName = filePathSplit[filePathSplit.length - 1].split("\\.")[0];
      outputNames.add(fileName);
    }
    return outputNames;
  }

}
